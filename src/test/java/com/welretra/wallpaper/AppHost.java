/*
 * Runs the app's real start path under Robolectric and keeps a picture of the result. The list
 * server runs for the whole test, and the finally block stops it even when a step throws.
 */
package com.welretra.wallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;
import com.welretra.wallpaper.ui.activity.MainActivity;
import com.welretra.wallpaper.ui.activity.SplashScreen;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start, as Android does it, with Robolectric as the host: the launcher opens, its 2 s pass,
 * MainActivity fills its grid from the wallpaper list server replacement, and the screen is saved
 * to target/main-screen.png. Run it with: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        Host.startServer();
        try {
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            // Advances the fake clock past the splash delay, so the splash starts MainActivity.
            // The intent it started is then built into a real activity.
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
            MainActivity main = Robolectric.buildActivity(MainActivity.class,
                    shadowOf(splash).getNextStartedActivity()).setup().get();
            RecyclerView grid = (RecyclerView) main.findViewById(R.id.recyclerView_pop);
            // idleUntil never fails on its own; if the first cell or its hidden progress bar never
            // appears within 10 s, only the final assert catches it.
            Host.idleUntil(() -> grid.getChildCount() > 0 && grid.getChildAt(0).findViewById(R.id.progressBar).getVisibility() == View.GONE);
            View screen = main.getWindow().getDecorView();
            // Native graphics mode makes this draw produce real pixels. The target folder must
            // already exist for the file to be written.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            assertTrue(grid.getChildCount() > 0);
        } finally {
            Host.stopServer();
        }
    }
}
