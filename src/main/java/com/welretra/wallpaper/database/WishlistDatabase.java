/*
 * SQLite helper that stores wishlisted apps as rows of a table named favorite in Wishlist.db, with
 * one column per AppItem field. Apps are inserted whole, counted and removed by package name, and
 * read back as a list of AppItem objects built column by column. An upgrade drops and rebuilds the
 * table, discarding its rows.
 */
package com.welretra.wallpaper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welretra.wallpaper.model.AppItem;

import java.util.ArrayList;

/**
 * Opens Wishlist.db at version 1, apart from FavoriteImageDatabase's file, since
 * SQLiteOpenHelper calls onCreate only when its file is first created.
 */
public class WishlistDatabase extends SQLiteOpenHelper {

    public WishlistDatabase(Context context) {
        super(context, "Wishlist.db", null, 1);
    }

    /**
     * Matches with SQL LIKE, so % and _ act as wildcards and ASCII case is ignored. A count above
     * 0 means the package is present.
     */
    public int countByPackage(String packageName) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from favorite where package like ?", new String[]{packageName});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public ArrayList<AppItem> getAllWishlist() {
        ArrayList<AppItem> arrayList = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("select * from favorite", null);
        // An empty table leaves the cursor after the last row at once, which yields an empty list.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            arrayList.add(new AppItem(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("title")),
                    cursor.getString(cursor.getColumnIndex("store")),
                    cursor.getString(cursor.getColumnIndex("description")),
                    cursor.getString(cursor.getColumnIndex("package")),
                    cursor.getString(cursor.getColumnIndex("icon")),
                    cursor.getString(cursor.getColumnIndex("review"))
            ));
            cursor.moveToNext();
        }
        cursor.close();
        return arrayList;
    }

    public boolean insertWishlist(AppItem favorite) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The id comes from the item and is not generated. Inserting an id that is already in the
        // table breaks the primary key, and insert then returns -1.
        values.put("id", favorite.getId());
        values.put("title", favorite.getTitle());
        values.put("store", favorite.getStore());
        values.put("description", favorite.getDescription());
        values.put("package", favorite.getPackageName());
        values.put("icon", favorite.getIcon());
        values.put("review", favorite.getReview());

        long result = sqLiteDatabase.insert("favorite", null, values);
        if (result == -1) {
            return false;
        } else {
            sqLiteDatabase.close();
            return true;
        }
    }

    public boolean deleteByPackage(String packageName) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // delete returns the number of rows removed. That is 0 when no row has this package, and
        // that case still returns true.
        long result = sqLiteDatabase.delete("favorite", "package = ?", new String[]{String.valueOf(packageName)});
        if (result == -1) {
            return false;
        } else {
            sqLiteDatabase.close();
            return true;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Column names here must match the keys written in insertWishlist and read in
        // getAllWishlist. getColumnIndex returns -1 for a name the table lacks.
        sqLiteDatabase.execSQL("create table favorite (id INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR, store VARCHAR, description TEXT, package VARCHAR, icon VARCHAR, review TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS favorite");
        onCreate(sqLiteDatabase);
    }
}
