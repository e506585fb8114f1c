/*
 * Checks the secondary screens one by one: the contact form's validation and mail intent, the
 * About list's eight rows, the disclaimer, the wishlist with its popup menu, and the store's
 * network state. Screens are opened with Host.open, offline cases use Host.goOffline and toasts
 * are read with Host.lastToast. Robolectric gives each test a fresh application, so the wishlist
 * database starts empty unless a test fills it. Every navigation is asserted through the intent
 * the screen starts, not through the screen that would appear.
 */
package com.welretra.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;
import com.welretra.wallpaper.adapter.MoreAppsAdapter;
import com.welretra.wallpaper.database.WishlistDatabase;
import com.welretra.wallpaper.model.AppItem;
import com.welretra.wallpaper.ui.activity.AboutActivity;
import com.welretra.wallpaper.ui.activity.DisclaimerActivity;
import com.welretra.wallpaper.ui.activity.StoreActivity;
import com.welretra.wallpaper.ui.activity.SupportActivity;
import com.welretra.wallpaper.ui.activity.WishlistActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Replaces the text of the EditText with this id; used to set up each validation case.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Current text of any TextView, EditText included, as a plain string.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void contactFormChecksEachFieldThenMailsTheDeveloper() {
        SupportActivity contact = Host.open(SupportActivity.class);
        View send = contact.findViewById(R.id.btn_send);
        // A name of a single space with an empty message gets the all-fields message, so
        // whitespace-only input counts as empty.
        type(contact, R.id.txt_name, " ");
        send.performClick();
        assertEquals("All the information are required, Please fill in all the fields", Host.lastToast());
        // With a name but no message only the message is reported; the reverse case below reports
        // only the name.
        type(contact, R.id.txt_name, "Ann");
        send.performClick();
        assertEquals("Message input Empty, Please fill in all the fields", Host.lastToast());
        type(contact, R.id.txt_name, "");
        type(contact, R.id.txt_message, "Hello");
        send.performClick();
        assertEquals("Name input Empty, Please fill in all the fields", Host.lastToast());

        // Both fields filled: the screen starts a chooser wrapping a SENDTO mailto intent, with
        // the name as subject and the message as body.
        type(contact, R.id.txt_name, "Ann");
        send.performClick();
        Intent mail = shadowOf(contact).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(contact.getString(R.string.developer_email), mail.getData().getSchemeSpecificPart());
        assertEquals("Ann", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The cleared fields are checked only after the looper has advanced 100 ms.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("", text(contact, R.id.txt_name));
        assertEquals("", text(contact, R.id.txt_message));
    }

    /**
     * Taps an adapter position with a real DOWN/UP pair sent to the list and centred on the row,
     * so the list's own touch handling decides what the tap does.
     */
    private static void tapRow(RecyclerView list, int position) {
        // Scrolling first makes sure the row is laid out; findViewHolderForAdapterPosition returns
        // null for positions without a view holder.
        list.scrollToPosition(position);
        // past the double-tap timeout, so each tap counts as a single one
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aboutRowsOpenTheirEntries() {
        // A bare build must not finish itself; the rows are then exercised on a separate instance
        // from Host.open.
        assertFalse(Robolectric.buildActivity(AboutActivity.class).setup().get().isFinishing());
        AboutActivity about = Host.open(AboutActivity.class);
        RecyclerView list = (RecyclerView) about.findViewById(R.id.scrollableview);
        // Rows 0 and 1 are checked by label; the taps below map each of the eight positions to its
        // action.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("Version App: 1.0", ((TextView) list.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Share", ((TextView) list.getChildAt(1).findViewById(R.id.txt_name)).getText().toString());

        tapRow(list, 0);
        // Row 0 shows a dialog; row 3 must show a different one, hence the identity check against
        // version.
        Dialog version = ShadowDialog.getLatestDialog();
        assertTrue(version.isShowing());
        tapRow(list, 1);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(about).getNextStartedActivity().getAction());
        tapRow(list, 2);
        assertEquals(about.getString(R.string.market_apps_url) + about.getPackageName(),
                shadowOf(about).getNextStartedActivity().getDataString());
        tapRow(list, 3);
        assertTrue(ShadowDialog.getLatestDialog() != version && ShadowDialog.getLatestDialog().isShowing());
        tapRow(list, 4);
        assertEquals(about.getString(R.string.privacy_url), shadowOf(about).getNextStartedActivity().getDataString());
        tapRow(list, 5);
        assertEquals(DisclaimerActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        tapRow(list, 6);
        assertEquals(about.getString(R.string.play_store_developr_url) + about.getString(R.string.store_name),
                shadowOf(about).getNextStartedActivity().getDataString());
        tapRow(list, 7);
        assertEquals(SupportActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disclaimerShowsItsTextAndOpensContact() {
        DisclaimerActivity disclaimer = Host.open(DisclaimerActivity.class);
        assertEquals(disclaimer.getString(R.string.disclaimer_txt), text(disclaimer, R.id.about_text));
        assertEquals(disclaimer.getString(R.string.disclaimer), text(disclaimer, R.id.txt_toolbar));
        disclaimer.findViewById(R.id.btn_send_support).performClick();
        assertEquals(SupportActivity.class.getName(),
                shadowOf(disclaimer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wishlistListsAppsOpensTheStoreAndTogglesFromTheDotsMenu() {
        // The app is written straight to the database before the screen opens, so the list holds
        // exactly that one row.
        WishlistDatabase wishlist = new WishlistDatabase(RuntimeEnvironment.getApplication());
        wishlist.insertWishlist(new AppItem(7, "Clock", "store", "A clock", "org.example.clock", "http://localhost:1/icon.png", "5"));
        WishlistActivity screen = Host.open(WishlistActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Clock", ((TextView) row.findViewById(R.id.txtRecipeName)).getText().toString());

        // Tapping the row body opens the store page for the app's package.
        row.findViewById(R.id.frame_layout).performClick();
        assertEquals(screen.getString(R.string.market_apps_url) + "org.example.clock",
                shadowOf(screen).getNextStartedActivity().getDataString());

        row.findViewById(R.id.img_dots).performClick();
        // The adapter keeps the menu of the last popup it showed, so it is read again after every
        // dots tap; item 0 is install and item 1 toggles wishlist membership.
        Menu menu = ((MoreAppsAdapter) list.getAdapter()).menu;
        assertEquals(screen.getString(R.string.install), menu.findItem(0).getTitle().toString());
        assertEquals(screen.getString(R.string.remove_from_wishlist), menu.findItem(1).getTitle().toString());
        // performIdentifierAction runs the item as if chosen: removal drops the package's count to
        // 0 and shows a toast.
        menu.performIdentifierAction(1, 0);
        assertEquals(0, wishlist.countByPackage("org.example.clock"));
        assertEquals(screen.getString(R.string.removed_from_wishlist), Host.lastToast());

        // Reopening the popup after removal shows the add title, so the title follows the database
        // state; choosing it restores the count to 1.
        row.findViewById(R.id.img_dots).performClick();
        menu = ((MoreAppsAdapter) list.getAdapter()).menu;
        assertEquals(screen.getString(R.string.add_to_wishlist), menu.findItem(1).getTitle().toString());
        menu.performIdentifierAction(1, 0);
        assertEquals(1, wishlist.countByPackage("org.example.clock"));
        // Item 0 opens the same store page as the row tap.
        menu.performIdentifierAction(0, 0);
        assertEquals(screen.getString(R.string.market_apps_url) + "org.example.clock",
                shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void wishlistEmptyAndOffline() {
        // With an empty database the no-found layout is shown.
        WishlistActivity empty = Host.open(WishlistActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.linear_wishlist_no_found).getVisibility());
        Host.goOffline();
        WishlistActivity offline = Host.open(WishlistActivity.class);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.linear_check_network).getVisibility());
        // Try again restarts WishlistActivity instead of reloading in place.
        offline.findViewById(R.id.linear_connection_try_again).performClick();
        assertEquals(WishlistActivity.class.getName(),
                shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storeShowsNetworkStateAndWishlistItemToast() {
        // Online, the network warning stays hidden; the wishlist menu item with nothing saved only
        // shows a toast.
        StoreActivity store = Host.open(StoreActivity.class);
        assertEquals(View.GONE, store.findViewById(R.id.linear_check_network).getVisibility());
        shadowOf(store).clickMenuItem(R.id.wishlist);
        assertEquals(store.getString(R.string.no_wishlist_found), Host.lastToast());

        // Offline, the warning replaces the list.
        Host.goOffline();
        StoreActivity offline = Host.open(StoreActivity.class);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.linear_check_network).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.recycler_view).getVisibility());
    }
}
