package com.welretra.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;

import java.io.File;
import java.util.function.BooleanSupplier;

import listserver.WallpaperListServer;
import org.robolectric.RuntimeEnvironment;

/** Starts the list server replacement on the port the github_url setting names, and waits on work. */
public class ListServer {

    private static WallpaperListServer server;

    public static void start() throws Exception {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.github_url)).getPort();
        server = new WallpaperListServer(new File("stubs/wallpapers"), port);
        server.start();
    }

    public static void stop() {
        server.stop();
    }

    /** Runs the main looper, with short sleeps for work on other threads, until done or 10 s pass. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
