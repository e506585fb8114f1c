/*
 * Gives tests one static list server, a way to drive Robolectric's main looper alongside real
 * background threads, and shortcuts for opening screens, going offline and reading the last toast.
 * The server is shared static state, so startServer and stopServer pair up within a test, and only
 * one server runs at a time.
 */
package com.welretra.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;
import com.welretra.wallpaper.util.AppContext;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import listserver.WallpaperListServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The host's part in tests: the list server replacement, the looper, the network, the last toast. */
public class Host {

    private static WallpaperListServer server;

    /** Serves stubs/wallpapers on the port that the github_url setting names. */
    public static void startServer() throws Exception {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.github_url)).getPort();
        // The stub folder is a relative path, resolved against the working directory the tests run
        // in.
        server = new WallpaperListServer(new File("stubs/wallpapers"), port);
        server.start();
    }

    public static void stopServer() {
        // The null check lets stopServer run after a test that never started a server, or run
        // twice.
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper and its clock, with short sleeps for work on other threads, until done or 10 s pass. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms make the 10 s limit. The loop ends quietly on timeout, so callers
        // must assert the outcome themselves.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            // The real sleep gives worker threads time, because idling only advances the looper's
            // fake clock.
            Thread.sleep(50);
        }
    }

    /** Lets the tap animations (200 ms) run to their end. */
    public static void finishAnimations() {
        // 500 ms covers the 200 ms animations with time to spare.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Opens a screen as ActivityUtils.openActivity does, with the "backgrounds" extra, and with it as
     * the activity that AppContext holds, as MainActivity is while it stays behind.
     */
    public static <T extends Activity> T open(Class<T> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("backgrounds", 0);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        AppContext.initialize(activity);
        return activity;
    }

    public static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the manager report no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** The text of the last toast that ToastUtils showed. */
    public static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_custom_toast))
                .getText().toString();
    }
}
