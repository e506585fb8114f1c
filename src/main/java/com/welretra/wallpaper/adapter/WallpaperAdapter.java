package com.welretra.wallpaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.i.q;
import android.support.v4.i.v;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;
import com.a.a.d.b.b_2;
import com.a.a.d.d.b.b;
import com.a.a.g_2;
import com.a.a.h.b.j;
import com.a.a.h.d;
import com.welretra.wallpaper.model.WallpaperItem;
import com.welretra.wallpaper.ui.activity.DetailsActivity;
import com.welretra.wallpaper.util.DebugLog;
import com.welretra.wallpaper.util.SineInterpolator;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the main wallpaper grid with a spinner per row until the image loads. A tap opens
 * DetailsActivity with the item's id, title, category and url.
 */
public class WallpaperAdapter extends RecyclerView.a {

    public static String TAG = WallpaperAdapter.class.getSimpleName();

    /**
     * items is static, so every WallpaperAdapter shares one list. Constructing a new adapter
     * replaces the list for instances already showing.
     */
    public static List<WallpaperItem> items = new ArrayList<>();
    public Context context;

    public WallpaperAdapter(Context context, List<WallpaperItem> items) {
        this.items = new ArrayList<>();
        this.items = items;
        this.context = context;

    }

    @Override
    public int a() {

        // There is no null check, unlike the other adapters. A null list passed to the constructor
        // throws here.
        return items.size();

    }

    public WallpaperViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout, parent, false);

        return new WallpaperViewHolder(view);
    }

    @Override
    public void a(RecyclerView.x holder, int position) {
        bindView((WallpaperViewHolder) holder, position);
    }

    @Override
    public void a(RecyclerView recyclerView) {
        super.a(recyclerView);
        DebugLog.log(TAG, "onAttachedToRecyclerView");
    }

    public void logAttached(WallpaperViewHolder holder) {
        // The super call runs before the logging, so the base behaviour is kept.
        super.c(holder);
        DebugLog.log(TAG, "onAttachedToRecyclerView" + " Adapter" + holder.e());
        DebugLog.log(TAG, "onAttachedToRecyclerView" + " Layout" + holder.d());
    }


    public class WallpaperViewHolder extends RecyclerView.x {

        public ImageView image;
        ProgressBar progressBar = null;

        public WallpaperViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            if (itemView != null) {
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
                // The spinner is made visible only when the holder is created. Binding hides it
                // after a successful load.
                progressBar.setVisibility(View.VISIBLE);
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shrink the tapped image, then open the details screen when the animation ends
                    q.k(view).a(200).c(0.9f).d(0.9f).a(new SineInterpolator()).a(new v() {
                        @Override
                        public void a(View view) {

                        }

                        @Override
                        public void b(View view) {

                            int position = e();
                            Intent intent = new Intent(itemView.getContext(), DetailsActivity.class);
                            intent.putExtra("id", items.get(position).getId());
                            intent.putExtra("name", items.get(position).getTitle());
                            // The "count" extra carries the item's category, not a count.
                            intent.putExtra("count", items.get(position).getCategory());
                            intent.putExtra("link", items.get(position).getUrl());
                            itemView.getContext().startActivity(intent);
                        }

                        @Override
                        public void c(View view) {

                        }
                    });
                }
            });
        }
    }

    public void bindView(final WallpaperViewHolder holder, final int position) {

        g_2.b(context)
                .a(items.get(position).getUrl())
                .b()
                .d()
                .a(200, 500)
                .a(b_2.RESULT)
                .a(new d<String, b>() {
                    @Override
                    public boolean a(b resource, String model, j<b> target, boolean isFirstResource, boolean isFromMemoryCache) {

                        holder.progressBar.setVisibility(View.GONE);

                        return false;
                    }

                    @Override
                    public boolean a(Exception e, String model, j<b> target, boolean isFirstResource) {

                        // Keep the spinner visible while there is no network
                        if (e instanceof UnknownHostException) {

                            holder.progressBar.setVisibility(View.VISIBLE);

                        }

                        // Other failures leave the spinner in whatever state it already had.
                        return false;
                    }
                })
                .a(holder.image);
    }

    @Override
    public RecyclerView.x b(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    @Override
    public void c(RecyclerView.x holder) {
        // The cast holds because b always creates a WallpaperViewHolder.
        logAttached((WallpaperViewHolder) holder);
    }


}
