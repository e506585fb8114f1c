/*
 * Drives the favourites screen, the downloads screen and the downloaded-image details screen under
 * Robolectric with native graphics. Favourites are seeded straight into FavoriteImageDatabase and
 * their images come from the list server, while downloads are real image files written into the
 * WallpaperStorage folder. Screens opened through Host.open become the activity AppContext holds.
 * Taps are followed by Host.finishAnimations so the click work has run before the checks. The
 * checks read adapter counts, view visibility, the shadow wallpaper bitmap and the last custom
 * toast.
 */
package com.welretra.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;
import com.welretra.wallpaper.database.FavoriteImageDatabase;
import com.welretra.wallpaper.model.WallpaperItem;
import com.welretra.wallpaper.storage.WallpaperStorage;
import com.welretra.wallpaper.ui.activity.DetailsActivity;
import com.welretra.wallpaper.ui.activity.DetailsDownloadedActivity;
import com.welretra.wallpaper.ui.activity.DownloadsActivity;
import com.welretra.wallpaper.ui.activity.FavouriteActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollectionsTest {

    /**
     * Runs after every test. Host.stopServer ignores a server that was never started, so tests
     * that start none pass through it unchanged.
     */
    @After
    public void stopServer() {
        Host.stopServer();
    }

    /**
     * Reads the adapter rather than the laid-out children, and counts a grid without an adapter as
     * 0.
     */
    private static int count(Activity activity) {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_view);
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    /**
     * Menu item 0 is the delete-all action and the dialog's positive button confirms it. Idling
     * the looper lets the deletion and the list update finish before the asserts.
     */
    private static void confirmDeleteAll(Activity activity) {
        shadowOf(activity).clickMenuItem(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void favouritesListRemovalFromDetailsAndDeleteAll() throws Exception {
        Host.startServer();
        FavoriteImageDatabase store = new FavoriteImageDatabase(RuntimeEnvironment.getApplication());
        store.insertFavorite(new WallpaperItem(0, "Sea", "http://localhost:8089/wallpapers/Sea/foam.png"));
        store.insertFavorite(new WallpaperItem(0, "Sunset", "http://localhost:8089/wallpapers/Sunset/red.png"));
        FavouriteActivity favourites = Host.open(FavouriteActivity.class);
        assertEquals(2, count(favourites));

        RecyclerView grid = (RecyclerView) favourites.findViewById(R.id.recycler_view);
        // The second cell is Sunset, and the intent it starts carries id 1 and the isfav flag.
        grid.getChildAt(1).findViewById(R.id.image).performClick();
        Host.finishAnimations();
        Intent opened = shadowOf(favourites).getNextStartedActivity();
        assertTrue(opened.getBooleanExtra("isfav", false));
        assertEquals(1, opened.getIntExtra("id", -1));

        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, opened).setup().get();
        // With isfav set, the favourite button removes the image and finishes the details screen.
        // The still-open favourites screen must drop to one item without being reopened.
        details.findViewById(R.id.btn_set_as_favorite).performClick();
        Host.finishAnimations();
        assertTrue(details.isFinishing());
        assertEquals(1, count(favourites));
        assertEquals(0, store.countByImageLink("http://localhost:8089/wallpapers/Sunset/red.png"));

        confirmDeleteAll(favourites);
        assertEquals(0, store.getAllFavorites().size());
        assertEquals(View.GONE, favourites.findViewById(R.id.recycler_view).getVisibility());
        assertEquals(favourites.getString(R.string.all_image_removed_success), Host.lastToast());
    }

    /**
     * Needs no server. With nothing stored, the empty layout shows and the delete-all menu item
     * answers with the no-image toast.
     */
    @Test
    public void favouritesEmptyState() {
        FavouriteActivity favourites = Host.open(FavouriteActivity.class);
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.linear_favorites_is_empty).getVisibility());
        shadowOf(favourites).clickMenuItem(0);
        assertEquals(favourites.getString(R.string.no_image_found), Host.lastToast());
    }

    /**
     * Writes a 100 by 200 single-colour PNG under the given name, whatever its extension. A pixel
     * of the shown thumbnail then identifies the file.
     */
    private static File saveImage(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(new WallpaperStorage().getFolder(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Returns null while the row is not laid out or its image is not yet a bitmap, so idleUntil
     * can keep polling.
     */
    private static Bitmap thumbnail(RecyclerView grid, int row) {
        View shownRow = grid.getChildAt(row);
        Drawable shown = shownRow == null ? null : ((ImageView) shownRow.findViewById(R.id.image)).getDrawable();
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
    }

    /**
     * 500 ms of looper time lets posted and delayed work run before the test looks at the screen.
     */
    private static DownloadsActivity openDownloads() {
        DownloadsActivity downloads = Host.open(DownloadsActivity.class);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return downloads;
    }

    @Test
    public void downloadsAskPermissionThenListTheSavedImagesAndDeleteAll() throws Exception {
        DownloadsActivity downloads = openDownloads();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(downloads).getLastRequestedPermission().requestedPermissions[0]);
        // -1 and 0 are the platform's denied and granted results. Denial shows the permission
        // layout, whose text includes the allow label in capitals.
        downloads.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.linear_permission_denied).getVisibility());
        assertTrue(((TextView) downloads.findViewById(R.id.txt_permission_denied)).getText().toString()
                .contains(downloads.getString(R.string.permission_allow).toUpperCase()));

        // The files exist before the grant, and notes.txt is not an image, so a count of 2 shows
        // the list keeps only the two pictures.
        saveImage("Sea0.png", Color.BLUE);
        saveImage("Sunset1.jpg", Color.RED);
        assertTrue(new File(new WallpaperStorage().getFolder(), "notes.txt").createNewFile());
        // The shadow grant comes first, so any permission check the screen makes agrees with the
        // granted result reported next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        downloads.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(View.GONE, downloads.findViewById(R.id.linear_permission_denied).getVisibility());
        assertEquals(2, count(downloads));
        RecyclerView grid = (RecyclerView) downloads.findViewById(R.id.recycler_view);
        Host.idleUntil(() -> thumbnail(grid, 0) != null && thumbnail(grid, 1) != null);
        // Compared as sets because the folder listing order is not fixed.
        assertEquals(new HashSet<>(Arrays.asList(Color.BLUE, Color.RED)), new HashSet<>(Arrays.asList(
                thumbnail(grid, 0).getPixel(1, 1), thumbnail(grid, 1).getPixel(1, 1))));

        confirmDeleteAll(downloads);
        // The folder is empty afterwards, so delete-all also removed notes.txt, not only the
        // listed images.
        assertEquals(0, new WallpaperStorage().getFolder().list().length);
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.linear_downloads_is_empty).getVisibility());
    }

    @Test
    public void downloadedDetailsSetsWallpaperAndDeletes() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File image = saveImage("Sea0.png", Color.BLUE);
        // Opened without the 500 ms wait, the screen has not yet listed Sea0.png, so the menu
        // reports that no image exists.
        DownloadsActivity early = Host.open(DownloadsActivity.class);
        shadowOf(early).clickMenuItem(0);
        assertEquals(early.getString(R.string.no_image_found), Host.lastToast());
        DownloadsActivity downloads = openDownloads();
        assertEquals(1, count(downloads));
        RecyclerView grid = (RecyclerView) downloads.findViewById(R.id.recycler_view);
        grid.getChildAt(0).findViewById(R.id.image).performClick();
        Host.finishAnimations();
        Intent opened = shadowOf(downloads).getNextStartedActivity();
        assertEquals(DetailsDownloadedActivity.class.getName(), opened.getComponent().getClassName());

        DetailsDownloadedActivity details = Robolectric.buildActivity(DetailsDownloadedActivity.class, opened).setup().get();
        assertEquals(Color.BLUE, ((android.graphics.drawable.BitmapDrawable)
                ((ImageView) details.findViewById(R.id.img)).getDrawable()).getBitmap().getPixel(1, 1));
        details.findViewById(R.id.btn_set_as_wallpaper).performClick();
        Host.finishAnimations();
        assertEquals(Color.BLUE, shadowOf(WallpaperManager.getInstance(details))
                .getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(1, 1));

        // Deleting removes the file, finishes the screen, shows a toast and empties the downloads
        // screen that AppContext holds.
        details.findViewById(R.id.btn_set_as_delete).performClick();
        Host.finishAnimations();
        assertFalse(image.exists());
        assertTrue(details.isFinishing());
        assertEquals(details.getString(R.string.image_removed_success), Host.lastToast());
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.linear_downloads_is_empty).getVisibility());

        // With Sea0.png gone, the folder holds only this unreadable file. The screen rebuilt from
        // the same intent shows a BitmapDrawable without a bitmap rather than failing.
        Files.write(new File(image.getParentFile(), "Broken0.jpg").toPath(), "not an image".getBytes());
        DetailsDownloadedActivity broken = Robolectric.buildActivity(DetailsDownloadedActivity.class, opened).setup().get();
        assertNull(((BitmapDrawable) ((ImageView) broken.findViewById(R.id.img)).getDrawable()).getBitmap());
    }
}
