/*
 * Shows wallpapers from a list supplied by the caller, loads each with Glide at full screen size,
 * and opens DetailsDownloadedActivity when one is tapped. The constructor measures the default
 * display once, and bindView reuses those sizes for every row. The adapter stores the caller's
 * list reference, so removeItem and removeItems change that same list and then notify
 * RecyclerView.
 */
package com.welretra.wallpaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.welretra.wallpaper.model.WallpaperItem;
import com.welretra.wallpaper.ui.activity.DetailsDownloadedActivity;
import com.welretra.wallpaper.util.SineInterpolator;

import java.util.ArrayList;
import java.util.List;

public class DownloadedAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this with its argument, which may be null; getItemCount guards for
     * that case.
     */
    private ArrayList<WallpaperItem> items = new ArrayList<>();
    private Context context;
    private int screenWidth;
    private int screenHeight;

    public DownloadedAdapter(Context context, ArrayList<WallpaperItem> items) {
        this.items = items;
        this.context = context;
        // Display.getSize gives the display size in pixels, for example 1080 by 1920 on a portrait
        // phone. It is read only here, so later rotation does not change the stored values.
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

    public DownloadedViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout, parent, false);
        return new DownloadedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((DownloadedViewHolder) holder, position);
    }

    public void bindView(DownloadedViewHolder holder, int position) {
        // Each image is decoded as a bitmap scaled to the screen size, and both the memory and
        // disk caches are off, so every bind loads the image from its source again.
        Glide.with(context)
                .load(items.get(position).getUrl())
                .asBitmap()
                .override(screenWidth, screenHeight)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.image);
    }

    /**
     * removeAll drops every element equal to one in the argument, duplicates included.
     * notifyDataSetChanged redraws all rows because the removed positions are not tracked.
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
     * The position must be in 0..size-1, or ArrayList.remove throws before any notification.
     * notifyItemRemoved lets RecyclerView animate only that row out.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    class DownloadedViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        RelativeLayout card;

        public DownloadedViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            card = (RelativeLayout) itemView.findViewById(R.id.card);
            // The listener is set once per holder rather than on each bind, so it finds the
            // current row through getAdapterPosition when it runs instead of keeping a fixed
            // position.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Shrink the tapped image, then open the details screen when the animation ends
                    ViewCompat.animate(view).setDuration(200).scaleX(0.9f).scaleY(0.9f).setInterpolator(new SineInterpolator()).setListener(new ViewPropertyAnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(View view) {

                            Intent intent = new Intent(view.getContext(), DetailsDownloadedActivity.class);
                            // The index comes from getAdapterPosition() when the callback runs, and both extras
                            // read the same item.
                            intent.putExtra("id", items.get(getAdapterPosition()).getId());
                            intent.putExtra("link", items.get(getAdapterPosition()).getUrl());
                            context.startActivity(intent);
                        }

                    });
                }
            });
        }
    }
}
