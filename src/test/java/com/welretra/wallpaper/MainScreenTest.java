/*
 * Drives the launch flow and the main wallpaper screen through Robolectric: the splash timer, the
 * grid filled from a local list server, the empty and offline fallbacks, the drawer, the overflow
 * menu and the exit dialog. Host supplies the shared plumbing the tests lean on: starting and
 * stopping the server, going offline, idling the looper until a condition holds and reading the
 * last toast. Each test builds its own MainActivity through openMain, which waits until the grid
 * has an adapter, so assertions never race the first load. A test that needs data must start the
 * server before opening the screen, because the server is stopped after every test.
 */
package com.welretra.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;
import com.welretra.wallpaper.adapter.WallpaperAdapter;
import com.welretra.wallpaper.app.AppController;
import com.welretra.wallpaper.ui.activity.AboutActivity;
import com.welretra.wallpaper.ui.activity.DetailsActivity;
import com.welretra.wallpaper.ui.activity.DownloadsActivity;
import com.welretra.wallpaper.ui.activity.FavouriteActivity;
import com.welretra.wallpaper.ui.activity.InviteFriendsActivity;
import com.welretra.wallpaper.ui.activity.MainActivity;
import com.welretra.wallpaper.ui.activity.SplashScreen;
import com.welretra.wallpaper.ui.activity.SupportActivity;
import com.welretra.wallpaper.ui.popular.PopularFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Runs after every test, including those that never started the server, so no test begins with
     * a server another test left running.
     */
    @After
    public void stopServer() {
        Host.stopServer();
    }

    /**
     * Set by openMain; the grid helpers and the tests read views from this instance.
     */
    private MainActivity main;

    private RecyclerView grid() {
        return (RecyclerView) main.findViewById(R.id.recyclerView_pop);
    }

    /**
     * Item count of the grid's adapter, or -1 while no adapter is attached; openMain waits for any
     * count, so an empty answer (0) also ends the wait.
     */
    private int gridSize() {
        RecyclerView grid = grid();
        return grid.getAdapter() == null ? -1 : grid.getAdapter().getItemCount();
    }

    private void openMain() throws Exception {
        // setup() drives the activity through create, start and resume before the tests touch its
        // views.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idleUntil(() -> gridSize() >= 0);
    }

    @Test
    public void splashOpensMainAfterTwoSecondsAndIgnoresBack() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        assertNotNull(AppController.notificationDb);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Back is pressed early to show the splash ignores it: at 1900 ms it must neither be
        // finishing nor have started anything.
        splash.onBackPressed();
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // The last 100 ms reaches the 2000 ms mark, at which point MainActivity is started.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void gridFillsFromTheListServer() throws Exception {
        // Started before openMain so the first load already receives the five-item answer.
        Host.startServer();
        openMain();
        new WallpaperAdapter(main, new ArrayList<>());
        assertEquals(5, gridSize());
        assertEquals(View.VISIBLE, grid().getVisibility());

        // Taps the image in the fourth cell; Host.finishAnimations lets any pending animation
        // complete before the started intent is read.
        grid().getChildAt(3).findViewById(R.id.image).performClick();
        Host.finishAnimations();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The extras identify the tapped wallpaper: id 0 is its index within the Sunset category
        // and the link ends with the category and file name under /wallpapers/.
        assertEquals("Sunset", details.getStringExtra("name"));
        assertEquals(0, details.getIntExtra("id", -1));
        assertEquals(2, details.getIntExtra("count", -1));
        assertTrue(details.getStringExtra("link").endsWith("/wallpapers/Sunset/orange.png"));
    }

    @Test
    public void emptyAnswerShowsDataLayoutAndItsTapRefreshes() throws Exception {
        // No server is running, so the first load gets no data and the data-check layout replaces
        // the grid.
        openMain();
        View dataLayout = main.findViewById(R.id.linear_check_data);
        assertEquals(View.VISIBLE, dataLayout.getVisibility());
        assertEquals(View.GONE, grid().getVisibility());

        // Starting the server only now shows that the tap on the layout triggers a fresh load
        // rather than reusing the empty result.
        Host.startServer();
        dataLayout.performClick();
        Host.finishAnimations();
        Host.idleUntil(() -> gridSize() == 5);
        assertEquals(5, gridSize());
        assertEquals(View.VISIBLE, grid().getVisibility());
    }

    @Test
    public void offlineShowsNetworkLayoutAndToast() throws Exception {
        Host.goOffline();
        openMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.linear_check_network).getVisibility());
        assertEquals(View.GONE, grid().getVisibility());
        assertEquals(main.getString(R.string.no_network_found), Host.lastToast());
    }

    /**
     * Selects a drawer item by menu id, checks the handler reports it as handled, and pops the
     * next started intent; getNextStartedActivity removes what it returns, so each call sees only
     * the intent from its own selection.
     */
    private Intent select(int id) {
        NavigationView navigation = (NavigationView) main.findViewById(R.id.nav_view);
        assertTrue(main.onNavigationItemSelected(navigation.getMenu().findItem(id)));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void drawerEntriesOpenTheirScreens() throws Exception {
        Host.startServer();
        openMain();
        // Ids 2 to 10 (7 is not exercised) each start something: activities by class, store pages
        // by URL data, a share chooser, and About with a backgrounds extra.
        assertEquals(FavouriteActivity.class.getName(), select(2).getComponent().getClassName());
        assertEquals(DownloadsActivity.class.getName(), select(3).getComponent().getClassName());
        assertEquals(InviteFriendsActivity.class.getName(), select(4).getComponent().getClassName());
        assertEquals(main.getString(R.string.play_store_developr_url) + main.getString(R.string.store_name),
                select(5).getDataString());
        assertEquals(SupportActivity.class.getName(), select(6).getComponent().getClassName());
        assertEquals(main.getString(R.string.market_apps_url) + main.getPackageName(), select(8).getDataString());
        assertEquals(Intent.ACTION_CHOOSER, select(9).getAction());
        Intent about = select(10);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(0, about.getIntExtra("backgrounds", -1));

        // Item 1 starts nothing and instead swaps in a new PopularFragment under the same tag, so
        // the test waits for the transaction before comparing instances.
        Fragment before = main.getSupportFragmentManager().findFragmentByTag("PopularFragment");
        select(1);
        Host.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("PopularFragment") != before);
        assertNotSame(before, main.getSupportFragmentManager().findFragmentByTag("PopularFragment"));
        // Null here confirms item 1 started no activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void inviteFriendsOpensTheShareChooserAndCloses() {
        // Setup alone is enough: the activity starts the chooser and finishes itself without any
        // further input.
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(invite.getPackageName()));
        assertTrue(invite.isFinishing());
    }

    @Test
    public void menuClearsCacheAndRefreshes() throws Exception {
        openMain();
        // A file placed in the cache directory must be gone once clear_cache has run.
        File cached = new File(main.getCacheDir(), "thumb.png");
        assertTrue(cached.createNewFile());
        // Counting toasts before the click proves clear_cache shows exactly one.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(main).clickMenuItem(R.id.clear_cache);
        assertFalse(cached.exists());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(main.getString(R.string.cache_cleaned_successfully), Host.lastToast());

        Host.startServer();
        // Refresh while online replaces the fragment, and the new one then loads the five items
        // from the server started just before.
        Fragment before = main.getSupportFragmentManager().findFragmentByTag("PopularFragment");
        shadowOf(main).clickMenuItem(R.id.refresh);
        Host.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("PopularFragment") != before);
        assertNotSame(before, main.getSupportFragmentManager().findFragmentByTag("PopularFragment"));
        Host.idleUntil(() -> gridSize() == 5);
        assertEquals(5, gridSize());

        // Offline, refresh only shows the no-network toast.
        Host.goOffline();
        shadowOf(main).clickMenuItem(R.id.refresh);
        assertEquals(main.getString(R.string.no_network_found), Host.lastToast());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        Host.startServer();
        openMain();
        // The negative button dismisses the exit dialog and leaves the activity running.
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(main.isFinishing());

        // The positive button starts a CATEGORY_HOME intent and finishes MainActivity.
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }
}
