/*
 * Checks the online details screen against the list server: setting the shown image as wallpaper,
 * toggling the favourite, saving through DownloadManager, and the offline layout. open builds the
 * screen with the adapter's extras and waits for its progress bar to hide. tap follows each click
 * with Host.finishAnimations, so the work behind it has run before any assert.
 */
package com.welretra.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;
import com.welretra.wallpaper.database.FavoriteImageDatabase;
import com.welretra.wallpaper.storage.WallpaperStorage;
import com.welretra.wallpaper.ui.activity.DetailsActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailsTest {

    /**
     * Served from the stub folder. Its port must be the one the url resource names, because
     * Host.startServer listens there.
     */
    private static final String LINK = "http://localhost:8089/wallpapers/Sea/deep_blue.png";
    private DetailsActivity details;

    /**
     * A fresh server per test, stopped afterwards, so the port is free for the next one.
     */
    @Before
    public void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void stopServer() {
        Host.stopServer();
    }

    /** The extras WallpaperAdapter sends for the first wallpaper of the "Sea" category. */
    private void open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("id", 0).putExtra("name", "Sea").putExtra("count", 3).putExtra("link", LINK);
        details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        // idleUntil does not fail on timeout, so a screen that never hides its bar shows up only
        // in the later asserts.
        Host.idleUntil(() -> details.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
    }

    private void tap(int id) {
        details.findViewById(id).performClick();
        Host.finishAnimations();
    }

    @Test
    public void setsTheShownImageAsWallpaper() throws Exception {
        open();
        tap(R.id.btn_set_as_wallpaper);
        WallpaperManager manager = WallpaperManager.getInstance(details);
        // The wallpaper's pixel must equal the stub image's colour, which shows the downloaded
        // image itself was set.
        assertEquals(Color.parseColor("#0D47A1"), shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(5, 5));
        assertEquals(details.getString(R.string.set_wallpaper_success), Host.lastToast());
    }

    @Test
    public void favouriteButtonAddsAndRemoves() throws Exception {
        open();
        FavoriteImageDatabase favourites = new FavoriteImageDatabase(details);
        ImageView button = (ImageView) details.findViewById(R.id.btn_set_as_favorite);
        tap(R.id.btn_set_as_favorite);
        assertEquals(1, favourites.countByImageLink(LINK));
        // The button's drawable flips between the filled and the outlined heart resource with each
        // tap.
        assertEquals(R.drawable.ic_favorite_black_24dp, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(details.getString(R.string.added_to_fav_successfully), Host.lastToast());

        tap(R.id.btn_set_as_favorite);
        assertEquals(0, favourites.countByImageLink(LINK));
        assertEquals(R.drawable.ic_favorite_border_black_24dp, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(details.getString(R.string.image_removed_from_fav_success), Host.lastToast());
    }

    @Test
    public void saveAsksForPermissionThenDownloadsOnce() throws Exception {
        open();
        tap(R.id.btn_set_as_download);
        // Without the permission, the first tap only requests it and queues nothing.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(details).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Reporting 0, the granted result, lets the screen go on with the download.
        details.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        DownloadManager downloads = (DownloadManager) details.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        Cursor queued = downloads.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        assertEquals(LINK, queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
        // The file name joins the name and id extras: Sea with id 0 gives Sea0.png, in
        // HD_Wallpapers under Pictures.
        assertTrue(queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)).endsWith("/Pictures/HD_Wallpapers/Sea0.png"));
        assertEquals(details.getString(R.string.image_saved), Host.lastToast());

        WallpaperStorage storage = new WallpaperStorage();
        // With Sea0.png already in the folder, the second tap queues nothing new and reports the
        // image as already saved.
        assertTrue(new File(storage.getFolder(), "Sea0.png").createNewFile());
        tap(R.id.btn_set_as_download);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(details.getString(R.string.image_already_saved), Host.lastToast());
    }

    @Test
    public void offlineLayoutRestartsTheScreen() throws Exception {
        // Offline is set before open, so the screen sees no network when it starts.
        Host.goOffline();
        open();
        View network = details.findViewById(R.id.linear_check_network);
        assertEquals(View.VISIBLE, network.getVisibility());
        network.performClick();
        // Tapping the network layout starts the same screen again with the same link and finishes
        // this one.
        Intent restart = shadowOf(details).getNextStartedActivity();
        assertNotNull(restart);
        assertEquals(LINK, restart.getStringExtra("link"));
        assertTrue(details.isFinishing());
    }
}
