/*
 * Feeds responses straight into PopularFragment's fetch task to check its parsing without the
 * network. The fragment comes from a real MainActivity under the tag PopularFragment, and the test
 * waits for its adapter before building a task with the inner-class form fragment.new.
 */
package com.welretra.wallpaper.ui.popular;

import static org.junit.Assert.assertEquals;

import com.welretra.wallpaper.Host;
import com.welretra.wallpaper.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopularParseTest {

    @Test
    public void parseKeepsWhatPrecedesBadJsonAndIndexesImagesWithinTheirCategory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PopularFragment fragment = (PopularFragment) main.getSupportFragmentManager().findFragmentByTag("PopularFragment");
        Host.idleUntil(() -> fragment.wallpaperAdapter != null);

        PopularFragment.FetchTask task = fragment.new FetchTask("http://localhost/wallpapers/", "GET");
        task.onPreExecute();
        // Unparseable text leaves the grid empty instead of throwing.
        task.parseResponse("not json");
        assertEquals(0, fragment.recyclerView.getAdapter().getItemCount());

        task.onPreExecute();
        // Sea has two images and Sunset one; the Broken entry has no images, yet the three items
        // parsed before it are kept.
        task.parseResponse("[{\"name\":\"Sea\",\"count\":2,\"images\":[{\"image\":\"a.png\"},{\"image\":\"b.png\"}]},"
                + "{\"name\":\"Sunset\",\"count\":1,\"images\":[{\"image\":\"c.png\"}]},{\"name\":\"Broken\"}]");
        assertEquals(3, fragment.recyclerView.getAdapter().getItemCount());
        // Ids restart in each category: Sea's b.png is 1, Sunset's c.png is 0, and Sunset, the
        // second entry, is category 1.
        assertEquals(1, fragment.wallpaperItems.get(1).getId());
        assertEquals(0, fragment.wallpaperItems.get(2).getId());
        assertEquals("Sunset", fragment.wallpaperItems.get(2).getTitle());
        assertEquals(1, fragment.wallpaperItems.get(2).getCategory());
        assertEquals("c.png", fragment.wallpaperItems.get(2).getUrl());
    }
}
