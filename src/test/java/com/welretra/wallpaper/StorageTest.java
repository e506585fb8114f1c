/*
 * Exercises the storage classes directly against the Robolectric application context: the
 * favourites and wishlist databases and the on-disk wallpaper folder. Favourites are matched by
 * link, literally for deletion and through SQL LIKE patterns for one count query; the wishlist is
 * keyed by package name and refuses duplicates. WallpaperStorage is checked for its folder
 * location, for the file name it looks for when an item counts as downloaded, and for which files
 * it lists.
 */
package com.welretra.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welretra.wallpaper.database.FavoriteImageDatabase;
import com.welretra.wallpaper.database.WishlistDatabase;
import com.welretra.wallpaper.model.AppItem;
import com.welretra.wallpaper.model.WallpaperItem;
import com.welretra.wallpaper.storage.WallpaperStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void favouritesKeepRepeatedIdsAndDeleteByExactLink() {
        FavoriteImageDatabase favourites = new FavoriteImageDatabase(context);
        WallpaperItem sea = new WallpaperItem(0, "Sea", 3, "http://host/Sea/a.png");
        // Two rows sharing id 0 are both kept, so the id is not a unique key here.
        assertTrue(favourites.insertFavorite(sea));
        assertTrue(favourites.insertFavorite(new WallpaperItem(0, "Sunset", 2, "http://host/Sunset/a.png")));
        assertEquals(2, favourites.getAllFavorites().size());
        // The % in the pattern acts as a LIKE wildcard and matches both links.
        assertEquals(2, favourites.countByImageLikeLink("http://host/%/a.png"));

        // A delete whose link is the pattern removes nothing, because deletion compares the link
        // literally.
        favourites.deleteFavorite(new WallpaperItem(0, "Sea", 3, "http://host/%/a.png"));
        assertEquals(2, favourites.getAllFavorites().size());
        favourites.deleteFavorite(sea);
        assertEquals(0, favourites.countByImageLink(sea.getUrl()));
        assertEquals(1, favourites.getAllFavorites().size());
        assertTrue(favourites.clearFavorites(context));
        assertEquals(0, favourites.getAllFavorites().size());
    }

    @Test
    public void wishlistLivesBesideFavouritesAndIsKeyedByPackage() {
        WishlistDatabase wishlist = new WishlistDatabase(context);
        assertTrue(wishlist.insertWishlist(new AppItem(7, "Clock", "store", "A clock", "org.example.clock", "icon", "5")));
        FavoriteImageDatabase favourites = new FavoriteImageDatabase(context);
        // A favourite with the same id 7 goes into the favourites table without touching the
        // wishlist.
        assertTrue(favourites.insertFavorite(new WallpaperItem(7, "Sea", "http://host/Sea/a.png")));

        ArrayList<AppItem> apps = wishlist.getAllWishlist();
        assertEquals(1, apps.size());
        assertEquals("org.example.clock", apps.get(0).getPackageName());
        assertEquals(1, favourites.getAllFavorites().size());
        assertEquals(1, wishlist.countByPackage("org.example.clock"));
        // Counting by "7" finds nothing, since lookups use the package name, not the id.
        assertEquals(0, wishlist.countByPackage("7"));
        // A second insert of the same package returns false.
        assertFalse(wishlist.insertWishlist(new AppItem(7, "Clock", "store", "A clock", "org.example.clock", "icon", "5")));
        assertTrue(wishlist.deleteByPackage("org.example.clock"));
        assertEquals(0, wishlist.getAllWishlist().size());
    }

    @Test
    public void storageNamesFilesAsDownloadDoesAndListsOnlyImages() throws Exception {
        WallpaperStorage storage = new WallpaperStorage();
        File folder = storage.getFolder();
        assertTrue(folder.getPath().endsWith("/Pictures/HD_Wallpapers"));
        WallpaperItem blueSky = new WallpaperItem(7, "Blue Sky", 0, "http://host/x/a.jpg");
        assertFalse(storage.isDownloaded(blueSky));
        // An item named "Blue Sky" with id 7 and a .jpg link maps to Blue_Sky7.jpg: the space
        // becomes an underscore, the id is appended and the extension comes from the link.
        assertTrue(new File(folder, "Blue_Sky7.jpg").createNewFile());
        assertTrue(storage.isDownloaded(blueSky));

        assertTrue(new File(folder, "notes.txt").createNewFile());
        assertTrue(new File(folder, "mixed.Jpg").createNewFile());
        assertTrue(new File(folder, "upper.PNG").createNewFile());
        // Of the four files now present only two are listed as images.
        ArrayList<WallpaperItem> listed = storage.listWallpapers();
        assertEquals(2, listed.size());
        // Each listed item's id is its index in folder.listFiles() and its url is that file's
        // path.
        for (WallpaperItem item : listed) {
            assertEquals(item.getUrl(), folder.listFiles()[item.getId()].getPath());
        }
        assertFalse(storage.deleteWallpaper(Arrays.asList(folder.list()).indexOf("upper.PNG")));
        // clearFolder removes every file, the text file included.
        assertTrue(storage.clearFolder());
        assertEquals(0, folder.list().length);
    }
}
