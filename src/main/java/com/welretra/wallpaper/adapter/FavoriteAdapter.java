package com.welretra.wallpaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v4.i.q;
import android.support.v4.i.v;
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
import com.a.a.g_2;
import com.a.a.h.b.j;
import com.a.a.h.d;
import com.welretra.wallpaper.model.WallpaperItem;
import com.welretra.wallpaper.ui.activity.DetailsActivity;
import com.welretra.wallpaper.util.SineInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows favorite wallpapers. Each row's spinner is hidden once its image has loaded, and a tap
 * opens DetailsActivity marked as a favorite.
 */
public class FavoriteAdapter extends RecyclerView.a {

    ArrayList<WallpaperItem> items = new ArrayList<>();
    Context context;
    int screenWidth;
    int screenHeight;

    public FavoriteAdapter(Context context, ArrayList<WallpaperItem> items) {
        // The caller's list is shared, not copied, so removals here also change the caller's list.
        this.items = items;
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
    }

    @Override
    public int a() {
        // A null list counts as zero rows.
        return (null != items ? items.size() : 0);
    }

    public FavoriteViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout, parent, false);
        return new FavoriteViewHolder(view);
    }

    @Override
    public void a(RecyclerView.x holder, int position) {
        bindView((FavoriteViewHolder) holder, position);
    }

    /**
     * On success the spinner is hidden. On failure it is left as it was. Nothing here makes it
     * visible again, so a reused row keeps the state left by its earlier load.
     */
    public void bindView(final FavoriteViewHolder holder, int position) {
        g_2.b(context)
                .a(items.get(position).getUrl())
                .j()
                .a(new d<String, Bitmap>() {
                    @Override
                    public boolean a(Bitmap resource, String model, j<Bitmap> target, boolean isFirstResource, boolean isFromMemoryCache) {
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean a(Exception e, String model, j<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .a(holder.image);
    }

    public void removeItems(List<WallpaperItem> list) {
        // Removal matches with WallpaperItem.equals, removes every equal element, and ignores
        // absent ones.
        items.removeAll(list);
        e();
    }

    @Override
    public RecyclerView.x b(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    public void removeItem(int position) {
        // position must be in 0..size-1 or ArrayList.remove throws.
        items.remove(position);
        c(position);
    }

    class FavoriteViewHolder extends RecyclerView.x {

        ProgressBar progressBar;
        ImageView image;
        RelativeLayout card;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            image = (ImageView) itemView.findViewById(R.id.image);
            card = (RelativeLayout) itemView.findViewById(R.id.card);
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

                            // Here "id" carries the row index, while WallpaperAdapter sends
                            // item.getId() under the same key. DetailsActivity gets both kinds of
                            // value.
                            int position = e();

                            Intent intent = new Intent(view.getContext(), DetailsActivity.class);
                            intent.putExtra("id", position);
                            intent.putExtra("name", items.get(position).getTitle());
                            intent.putExtra("link", items.get(position).getUrl());
                            // isfav is always true from this adapter.
                            intent.putExtra("isfav", true);
                            context.startActivity(intent);
                        }

                        @Override
                        public void c(View view) {

                        }
                    });
                }
            });
        }
    }
}
