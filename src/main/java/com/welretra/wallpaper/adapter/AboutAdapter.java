/*
 * Fills a list of about-screen rows from two parallel string-array resources, one of names and one
 * of descriptions, which the constructor turns into AppInfo items once. RecyclerView calls
 * onCreateViewHolder, which hands off to buildViewHolder to inflate item_about. It then calls
 * onBindViewHolder, which casts and hands off to bindView to set each row's name, description and
 * an icon chosen by row position.
 */
package com.welretra.wallpaper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;
import com.welretra.wallpaper.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AboutAdapter extends RecyclerView.Adapter {

    /**
     * Replaced by the constructor's list and not changed afterwards in this class, so its size is
     * the row count.
     */
    private List<AppInfo> dessertItems = new ArrayList<>();
    public Context context;
    private int[] iconIds;

    public AboutAdapter(Context context) {
        this.context = context;
        this.dessertItems = AppInfo.fromNamesAndDescriptions(
                context.getResources().getStringArray(R.array.dessert_names),
                context.getResources().getStringArray(R.array.dessert_descriptions));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return dessertItems == null ? 0 : dessertItems.size();
    }

    public AboutViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout params of item_about are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_about, parent, false);
        return new AboutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always builds an AboutViewHolder.
        bindView((AboutViewHolder) holder, position);
    }

    public void bindView(AboutViewHolder holder, int position) {
        final AppInfo item = dessertItems.get(position);
        // Rebuilt on every bind. A row's icon is the entry at the same index as its name and
        // description, so row 0 shows ic_polymer and row 2 shows ic_star_half.
        iconIds = new int[]{
                R.drawable.ic_polymer_black_24dp,
                R.drawable.ic_share_black_24dp,
                R.drawable.ic_star_half_black_24dp,
                R.drawable.ic_code_black_24dp,
                R.drawable.ic_lock_black_24dp,
                R.drawable.ic_pan_tool_black_24dp,
                R.drawable.ic_apps_black_24dp,
                R.drawable.ic_developer_mode_black_24dp,
        };

        holder.nameText.setText(item.getName());
        holder.descText.setText(item.getDescription());
        holder.iconImage.setImageResource(iconIds[position]);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public static class AboutViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView descText;
        public TextView firstLetterText;
        public ImageView iconImage;

        public AboutViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            descText = (TextView) itemView.findViewById(R.id.txt_desc);
            firstLetterText = (TextView) itemView.findViewById(R.id.txt_firstletter);
            iconImage = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }
}
