/*
 * Fills a RecyclerView with one row per title, each paired with the icon at the same index, and
 * appends a single native ad row after the last title. Because the ad comes last, item positions
 * equal title indices, and that index is what the optional click listener receives.
 */
package com.dornenix.read.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenix.read.R;
import com.dornenix.read.prefs.AdHelper;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> titles;
    /**
     * Parallel to titles: it must have at least as many entries as titles, since onBindViewHolder
     * reads icons[position] for every title row.
     */
    private int icons[];

    private static final int VIEW_TYPE_ITEM = 2;
    private static final int VIEW_TYPE_AD = 1;

    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
    Context context;

    public HomeAdapter(Context context, List<String> titles, int icons[]) {
        this.inflater = LayoutInflater.from(context);
        this.titles = titles;
        this.icons = icons;
        this.context= context;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_bottom, parent, false);
            holder = new HomeAdViewHolder(view);
        } else {
            // Title rows report the default view type 0 from the base class, so they land in this
            // branch.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_home, parent, false);
            holder = new HomeItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Here the holder's class, not getItemViewType, chooses the branch.
        if (holder instanceof HomeItemViewHolder) {
            HomeItemViewHolder item = (HomeItemViewHolder) holder;
            item.titleText.setText(titles.get(position));

            Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
            item.titleText.setTypeface(font);
            item.iconImage.setImageResource(icons[position]);
        } else if (holder instanceof HomeAdViewHolder) {
            HomeAdViewHolder adViewHolder = (HomeAdViewHolder) holder;
            // The ad is requested on every bind of this row, with no check for an already filled
            // container.
            AdHelper.loadAd(context, adViewHolder.adContainer);
        }
    }

    // One extra row after the titles holds the ad
    @Override
    public int getItemCount() {
        // A null list yields no rows, not even the ad. An empty list yields only the ad row, and
        // four titles yield five rows with the ad at position 4.
        if (titles == null)
            return 0;
        if (titles.size() == 0)
            return 1;
        return titles.size() + 1;
    }

    public void setOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position equal to titles.size() is the ad. The null case never reaches here,
        // because getItemCount then reports zero rows.
        if (position == titles.size())
            return VIEW_TYPE_AD;
        return super.getItemViewType(position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class HomeItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleText;
        ImageView iconImage;

        HomeItemViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.txtMain);
            iconImage = itemView.findViewById(R.id.imgMain);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (null != itemClickListener) {
                itemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    private class HomeAdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        public HomeAdViewHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.fl_adplaceholder);
        }
    }

}
