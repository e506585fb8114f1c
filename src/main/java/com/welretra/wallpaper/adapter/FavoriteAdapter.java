/*
 * Lists favorite wallpapers from a list supplied by the caller, loads each URL with Glide as a
 * bitmap, and hides the row's progress bar once the image is ready. Tapping an image plays a short
 * shrink animation. When the animation finishes, DetailsActivity opens with the row's title and
 * URL and a favorite flag. The adapter stores the caller's list reference, so removeItem and
 * removeItems edit it in place before notifying RecyclerView.
 */
package com.welretra.wallpaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welretra.wallpaper.model.WallpaperItem;
import com.welretra.wallpaper.ui.activity.DetailsActivity;
import com.welretra.wallpaper.util.SineInterpolator;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter {

    /**
     * These fields are package-private, so code in the same package can read or replace them
     * directly.
     */
    ArrayList<WallpaperItem> items = new ArrayList<>();
    Context context;
    int screenWidth;
    int screenHeight;

    public FavoriteAdapter(Context context, ArrayList<WallpaperItem> items) {
        this.items = items;
        this.context = context;
        // Reads the default display size in pixels once, when the adapter is built.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
    }

    @Override
    public int getItemCount() {
        return (null != items ? items.size() : 0);
    }

    public FavoriteViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout, parent, false);
        return new FavoriteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((FavoriteViewHolder) holder, position);
    }

    public void bindView(final FavoriteViewHolder holder, int position) {
        // This request keeps Glide's default memory and disk caching and sets no size override.
        Glide.with(context)
                .load(items.get(position).getUrl())
                .asBitmap()
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFirstResource, boolean isFromMemoryCache) {
                        // The final holder makes this callback hide the spinner of the row that
                        // started the request. Returning false lets Glide still put the bitmap
                        // into the ImageView.
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false leaves the failure to Glide's default handling, and the
                        // spinner stays visible.
                        return false;
                    }
                })
                .into(holder.image);
    }

    /**
     * Removes every equal element, duplicates included, then redraws the whole list.
     */
    public void removeItems(List<WallpaperItem> list) {
        items.removeAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    /**
     * An out-of-range position makes ArrayList.remove throw before notifyItemRemoved runs.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    class FavoriteViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        ImageView image;
        RelativeLayout card;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            image = (ImageView) itemView.findViewById(R.id.image);
            card = (RelativeLayout) itemView.findViewById(R.id.card);
            // Set once per holder, so the row is found again through getAdapterPosition when the
            // animation ends.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Shrink the tapped image, then open the details screen when the animation ends
                    ViewCompat.animate(view).setDuration(200).scaleX(0.9f).scaleY(0.9f).setInterpolator(new SineInterpolator()).setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {

                        }

                        @Override
                        public void onAnimationEnd(View view) {

                            // Read at the end of the 200 ms animation rather than at the tap, so
                            // it reflects any row shifts that happened in between.
                            int position = getAdapterPosition();

                            Intent intent = new Intent(view.getContext(), DetailsActivity.class);
                            // Here the id extra holds the adapter position; the item's title and
                            // URL follow as separate extras.
                            intent.putExtra("id", position);
                            intent.putExtra("name", items.get(position).getTitle());
                            intent.putExtra("link", items.get(position).getUrl());
                            // Marks this launch as coming from the favorites list;
                            // WallpaperAdapter does not send this extra.
                            intent.putExtra("isfav", true);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onAnimationCancel(View view) {

                        }
                    });
                }
            });
        }
    }
}
