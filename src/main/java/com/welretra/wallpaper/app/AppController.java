/*
 * Application subclass that installs MultiDex, then on creation initializes AppContext and fills
 * three static fields shared across the app: a Placeholder instance, the notification database
 * helper and an empty favorites list. It also offers a static cache wipe that deletes the cache
 * directory tree depth first and shows a toast only when the whole tree is gone.
 */
package com.welretra.wallpaper.app;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;
import com.welretra.wallpaper.database.NotificationDatabase;
import com.welretra.wallpaper.model.WallpaperItem;
import com.welretra.wallpaper.util.AppContext;
import com.welretra.wallpaper.util.Placeholder;
import com.welretra.wallpaper.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

public class AppController extends Application {

    public static Placeholder prefs;
    public static NotificationDatabase notificationDb;
    public static ArrayList<WallpaperItem> favorites;

    /**
     * Empties the cache directory and shows one toast once all of it is deleted. Any exception
     * from the walk is swallowed, and the result is not returned.
     */
    public static void clearCache(Context context) {
        try {
            if (deleteRecursively(context.getCacheDir(), context))
                ToastUtils.showToast(context.getResources().getString(R.string.cache_cleaned_successfully), true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Removes children before their directory, because File.delete fails on a non-empty directory.
     * The first child that fails stops the walk and returns false, leaving later entries in place.
     * A null path, or one that is neither a file nor a directory, gives false.
     */
    public static boolean deleteRecursively(File dir, Context context) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();

            for (int i = 0; i < children.length; i++) {

                boolean success = deleteRecursively(new File(dir, children[i]), context);
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so that secondary dex files are loaded before onCreate or
        // other code touches their classes.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppContext.initialize(this);

        prefs = new Placeholder();
        notificationDb = new NotificationDatabase(getApplicationContext());
        favorites = new ArrayList<>();
    }
}
