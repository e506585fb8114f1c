/*
 * SQLite helper for jsonfile.db that defines NotiTable, a table of auto-numbered link strings. The
 * table is built on first open, and dropped and rebuilt whenever the version rises, which loses
 * the stored links.
 */
package com.welretra.wallpaper.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NotificationDatabase extends SQLiteOpenHelper {

    public NotificationDatabase(Context context) {
        super(context, "jsonfile.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE NotiTable (id INTEGER PRIMARY KEY AUTOINCREMENT, link VARCHAR)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS NotiTable");
        onCreate(sqLiteDatabase);
    }
}
