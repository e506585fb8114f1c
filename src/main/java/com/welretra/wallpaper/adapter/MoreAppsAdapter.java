/*
 * Shows a list of other apps, each with a name and an icon loaded by Picasso, and connects each
 * one to the Play Store and to a local wishlist database. Tapping a row's frame opens that app's
 * store page. Tapping its dots icon points currentItem at that row and shows a popup with an
 * install entry and an add-or-remove wishlist entry. The row click handler, showPopupMenu,
 * updateWishlistMenu and MenuItemClickListener all share currentItem and menu. So currentItem must
 * be set before the popup is built, and the popup must be built before an entry is chosen.
 */
package com.welretra.wallpaper.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;
import com.squareup.picasso.Picasso;
import com.welretra.wallpaper.database.WishlistDatabase;
import com.welretra.wallpaper.model.AppItem;
import com.welretra.wallpaper.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MoreAppsAdapter extends RecyclerView.Adapter {

    public ArrayList<AppItem> items = new ArrayList<>();
    public Context context;
    /**
     * Holds the row the popup acts on. bindView also overwrites it with each row it binds, so it
     * points at the last bound row until a dots tap sets it again.
     */
    public AppItem currentItem = new AppItem();
    public WishlistDatabase wishlist;
    /**
     * The menu of the most recently shown popup. updateWishlistMenu adds to it, so showPopupMenu
     * must set it first.
     */
    public Menu menu;

    public MoreAppsAdapter(Context context, ArrayList<AppItem> items) {
        this.wishlist = new WishlistDatabase(context);
        this.items = items;
        this.context = context;
    }

    /**
     * Tries the market link first. If starting that activity throws, for example when no app
     * handles the link, it falls back to the web store URL. Both URLs are a string resource with
     * the package name appended.
     */
    public static void openPlayStore(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.market_apps_url) + packageName)));
        } catch (Exception e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.play_store_apps_url) + packageName)));
        }
    }

    private void showPopupMenu(View view) {
        PopupMenu popup = new PopupMenu(context,
                view);
        menu = popup.getMenu();
        // Item id 0 is install, and updateWishlistMenu adds id 1. MenuItemClickListener switches
        // on these two ids.
        menu.add(0, 0, 0, context.getResources().getString(R.string.install));
        updateWishlistMenu();
        popup.setOnMenuItemClickListener(new MoreAppsAdapter.MenuItemClickListener());
        popup.show();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public MoreAppsAdapter.MoreAppsViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_apps_list, parent, false);
        return new MoreAppsAdapter.MoreAppsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((MoreAppsAdapter.MoreAppsViewHolder) holder, position);
    }


    public void bindView(MoreAppsAdapter.MoreAppsViewHolder holder, int position) {
        holder.nameText.setText(items.get(position).getTitle());
        currentItem = items.get(position);
        // Shows the bgcustdialog drawable while the icon loads, and the same drawable if loading
        // fails.
        Picasso.with(context).load(currentItem.getIcon())
                .placeholder(R.drawable.bgcustdialog)
                .error(R.drawable.bgcustdialog)
                .into(holder.profileImage);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public class MoreAppsViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public CircleImageView profileImage;
        public ImageView dotsImage;
        public TextView nameText;
        public FrameLayout frameLayout;

        public MoreAppsViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            profileImage = (CircleImageView) itemView.findViewById(R.id.profile_image);
            dotsImage = (ImageView) itemView.findViewById(R.id.img_dots);
            nameText = (TextView) itemView.findViewById(R.id.txtRecipeName);
            frameLayout = (FrameLayout) itemView.findViewById(R.id.frame_layout);

            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at click time because the holder is reused across rows.
                    final int position = getAdapterPosition();
                    // The cast needs the row to have been inflated with an Activity context.
                    // buildViewHolder inflates with the RecyclerView's own context.
                    openPlayStore((Activity) itemView.getContext(), items.get(position).getPackageName());
                }
            });

            dotsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup menu acts on currentItem, so point it at this row
                    final int position = getAdapterPosition();
                    // A negative value from getAdapterPosition() leaves currentItem pointing at whichever row it
                    // held before.
                    if (position >= 0) {
                        currentItem = items.get(position);
                    }
                    // Anchored to the dots icon so the popup opens next to it.
                    showPopupMenu(dotsImage);
                }
            });
        }
    }

    /**
     * The label follows the database at the time the popup is built. A count above zero for the
     * package gives the remove text, otherwise the add text, both under item id 1.
     */
    public void updateWishlistMenu() {
        // The wishlist key is the item's package name, the same key deleteByPackage uses below.
        if (wishlist.countByPackage(currentItem.getPackageName()) > 0) {
            menu.add(Menu.NONE, 1, 0, context.getResources().getString(R.string.remove_from_wishlist));
        } else {
            menu.add(Menu.NONE, 1, 0, context.getResources().getString(R.string.add_to_wishlist));
        }
    }

    class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        public MenuItemClickListener() {
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int id = item.getItemId();
            switch (id) {
                case 0:
                    // The adapter's context is cast to Activity here, so the adapter must be
                    // created with an Activity.
                    openPlayStore((Activity) context, currentItem.getPackageName());
                    return true;
                case 1:
                    // Checks the database again at click time rather than relying on the menu
                    // label, so the action matches the stored state even if it changed after the
                    // popup opened.
                    if (wishlist.countByPackage(currentItem.getPackageName()) > 0) {
                        if (wishlist.deleteByPackage(currentItem.getPackageName())) {
                            ToastUtils.showToast(context.getResources().getString(R.string.removed_from_wishlist), true);
                        } else {
                            ToastUtils.showToast(context.getResources().getString(R.string.error_to_remove_from_wishlist), true);
                        }
                    } else {
                        // insertWishlist and deleteByPackage return a success flag, which picks
                        // the toast text.
                        if (wishlist.insertWishlist(currentItem)) {
                            ToastUtils.showToast(context.getResources().getString(R.string.added_to_wishlist), true);
                        } else {
                            ToastUtils.showToast(context.getResources().getString(R.string.error_to_added_in_wishlist), true);
                        }
                    }
                    return true;
            }
            // Ids other than 0 and 1 are reported as not handled.
            return false;
        }
    }


}
