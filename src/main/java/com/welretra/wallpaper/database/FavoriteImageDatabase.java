/*
 * SQLite helper for the favorite table in Favorite.db, which holds an auto-assigned id, a name and
 * an image link per row. Rows are added from a WallpaperItem's title and url, counted and removed
 * by link, read back as WallpaperItem objects, or wiped together. onCreate builds the table on
 * first open, and onUpgrade drops and rebuilds it, discarding stored favorites when the version
 * rises.
 */
package com.welretra.wallpaper.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.welretra.wallpaper.model.WallpaperItem;

import java.util.ArrayList;

public class FavoriteImageDatabase extends SQLiteOpenHelper {

    public FavoriteImageDatabase(Context context) {
        super(context, "Favorite.db", null, 1);
    }

    /**
     * Matches with SQL LIKE, so % and _ in the link act as wildcards and ASCII case is ignored. A
     * result of 0 means the link is not stored.
     */
    public int countByImageLink(String image_link) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from favorite Where image_link Like ?", new String[]{image_link});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns false when insert reports -1. The id key is assigned by the table, since wallpaper ids
     * repeat across categories.
     */
    public Boolean insertFavorite(WallpaperItem favorite) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("name", favorite.getTitle());
        contentValues.put("image_link", favorite.getUrl());

        // insert returns the new row id, or -1 when the row could not be written.
        long result = sqLiteDatabase.insert("favorite", null, contentValues);
        if (result == -1)
            return Boolean.valueOf(false);
        else {
            sqLiteDatabase.close();
            return Boolean.valueOf(true);
        }
    }

    public ArrayList getAllFavorites() {
        ArrayList<WallpaperItem> arraylist = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("select * from favorite", null);
        // On an empty result, isAfterLast is already true, so the loop never runs and an empty
        // list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            arraylist.add(new WallpaperItem(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("image_link"))));
            cursor.moveToNext();
        }
        cursor.close();
        return arraylist;
    }

    public boolean clearFavorites(Context context) {
        // Opens a second helper over the same file. A DELETE with no WHERE clause removes every
        // row, and the toast reports which way it went.
        @SuppressLint("Recycle") SQLiteDatabase db = new FavoriteImageDatabase(context).getReadableDatabase();
        try {
            db.execSQL("DELETE FROM favorite");
            Toast.makeText(context, "Deleted All Favorites Success!", Toast.LENGTH_LONG).show();
            db.close();
        } catch (SQLiteException throwable) {
            throwable.printStackTrace();
            Toast.makeText(context, "Failed Delete Favorites?", Toast.LENGTH_LONG).show();
            db.close();
            return false;
        }
        return true;

    }

    /**
     * Same LIKE count as countByImageLink; only the keyword case in the SQL differs.
     */
    public int countByImageLikeLink(String image_link) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from favorite where image_link like ?", new String[]{image_link});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public void deleteFavorite(WallpaperItem favorite) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // Uses exact equality on image_link rather than LIKE, so every row with that exact link is
        // removed, duplicates included.
        sqLiteDatabase.delete("favorite", "image_link = ?", new String[]{String.valueOf(favorite.getUrl())});
        sqLiteDatabase.close();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table favorite ( id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, image_link TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS favorite");
        onCreate(sqLiteDatabase);
    }
}
