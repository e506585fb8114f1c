/*
 * Shows the main wallpaper grid from a list supplied by the caller. Each URL is loaded with Glide
 * as a center-cropped 200 by 500 thumbnail, with a progress spinner per row. Tapping a thumbnail
 * plays a shrink animation and then opens DetailsActivity with the item's id, title, category and
 * URL. RecyclerView callbacks go through buildViewHolder, bindView and logAttached; logAttached
 * only writes debug logs of the adapter and layout positions.
 */
package com.welretra.wallpaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welretra.wallpaper.model.WallpaperItem;
import com.welretra.wallpaper.ui.activity.DetailsActivity;
import com.welretra.wallpaper.util.DebugLog;
import com.welretra.wallpaper.util.SineInterpolator;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class WallpaperAdapter extends RecyclerView.Adapter {

    /**
     * Log tag for DebugLog, taken from the class name.
     */
    public static String TAG = WallpaperAdapter.class.getSimpleName();

    /**
     * Public and shared with the caller, so any change made there must be followed by a notify
     * call on this adapter to keep the rows in step.
     */
    public List<WallpaperItem> items = new ArrayList<>();
    public Context context;

    public WallpaperAdapter(Context context, List<WallpaperItem> items) {
        this.items = items;
        this.context = context;

    }

    @Override
    public int getItemCount() {

        return items.size();

    }

    public WallpaperViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout, parent, false);

        return new WallpaperViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((WallpaperViewHolder) holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        DebugLog.log(TAG, "onAttachedToRecyclerView");
    }

    public void logAttached(WallpaperViewHolder holder) {
        // Calls the base onViewAttachedToWindow here, because the override at the end of the class
        // replaces it and hands off to this method.
        super.onViewAttachedToWindow(holder);
        // Adapter position can be -1 (NO_POSITION) while updates are pending, whereas layout
        // position is where the row was last laid out, so the two logged values can differ.
        DebugLog.log(TAG, "onAttachedToRecyclerView" + " Adapter" + holder.getAdapterPosition());
        DebugLog.log(TAG, "onAttachedToRecyclerView" + " Layout" + holder.getLayoutPosition());
    }


    public class WallpaperViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        ProgressBar progressBar = null;

        public WallpaperViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            if (itemView != null) {
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
                // Binding shows the spinner again and hides it after a successful load.
                progressBar.setVisibility(View.VISIBLE);
            }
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

                            // Read when the animation ends, so a row that moved during the
                            // animation opens the item now at its position.
                            int position = getAdapterPosition();
                            Intent intent = new Intent(itemView.getContext(), DetailsActivity.class);
                            intent.putExtra("id", items.get(position).getId());
                            intent.putExtra("name", items.get(position).getTitle());
                            // The count extra carries the item's category value.
                            intent.putExtra("count", items.get(position).getCategory());
                            intent.putExtra("link", items.get(position).getUrl());
                            itemView.getContext().startActivity(intent);
                        }

                        @Override
                        public void onAnimationCancel(View view) {

                        }
                    });
                }
            });
        }
    }

    public void bindView(final WallpaperViewHolder holder, final int position) {

        // Reset on every bind because the holder may come from a row whose spinner was already
        // hidden.
        holder.progressBar.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(items.get(position).getUrl())
                .centerCrop()
                .crossFade()
                .override(200, 500)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {

                        holder.progressBar.setVisibility(View.GONE);

                        // Returning false lets Glide still run its cross-fade into the ImageView.
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                        // Keep the spinner visible while there is no network
                        if (e instanceof UnknownHostException) {

                            holder.progressBar.setVisibility(View.VISIBLE);

                        }

                        // For other exceptions the spinner stays as bindView left it, which is
                        // visible. Returning false leaves the failure to Glide's default handling.
                        return false;
                    }
                })
                .into(holder.image);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The cast holds because onCreateViewHolder always creates a WallpaperViewHolder.
        logAttached((WallpaperViewHolder) holder);
    }


}
