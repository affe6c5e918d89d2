/*
 * Shows news items in a RecyclerView, with every fifth position given to a native ad row. Ad rows
 * take up entries in the items list, so a news row reads items at its own position and entries at
 * ad positions are ignored. Each news row shows a title and a date reformatted by
 * AdHelper.formatDate, and taps go to an optional listener set with setClickListener.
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
import android.widget.TextView;

import com.dornenix.read.R;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.data.NewsItem;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_NEWS = 2;
    private static final int VIEW_TYPE_AD = 1;

    Context context;
    /**
     * Its size is the row count, ad slots included.
     */
    private ArrayList<NewsItem> items;
    private LayoutInflater inflater;
    private NewsAdapter.OnItemClickListener itemClickListener;

    public NewsAdapter(Context context, ArrayList<NewsItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == VIEW_TYPE_AD) {
            View view = inflater.inflate(R.layout.native_bottom, parent, false);
            holder = new NewsAdViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.cell_news, parent, false);
            holder = new NewsViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == VIEW_TYPE_AD) {
            NewsAdViewHolder adViewHolder = (NewsAdViewHolder) holder;
            // An ad is loaded only into an empty container, so a recycled ad holder keeps the ad
            // it already has.
            if (adViewHolder.adContainer.getChildCount() <= 0) {
                AdHelper.loadAd(context, adViewHolder.adContainer);
            }
            // Position 0 is an ad slot but is collapsed, so the list starts with a news row; the
            // ads at positions 5, 10 and later are shown.
            if (position == 0) {
                adViewHolder.adContainer.setVisibility(View.GONE);
            } else {
                adViewHolder.adContainer.setVisibility(View.VISIBLE);
            }
        } else if (type == VIEW_TYPE_NEWS) {
            NewsViewHolder newsViewHolder = (NewsViewHolder) holder;

            // The title comes straight from the item. The date below has both wrappers stripped
            // before formatting, so "/Date(123)/" is passed on as "123" with the pattern
            // dd-MMM-yyyy.
            newsViewHolder.newsText.setText(items.get(position).getTitle());
            // Dates arrive as "/Date(millis)/"
            newsViewHolder.dateText.setText(AdHelper.formatDate(items.get(position).getDate().replace("/Date(", "").replace(")/", ""), "dd-MMM-yyyy"));

            // Both text views get the bold asset font, which is created anew on each bind.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
            newsViewHolder.dateText.setTypeface(font);
            newsViewHolder.newsText.setTypeface(font);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setClickListener(final NewsAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // Every fifth row, starting with the first, is an ad slot
    @Override
    public int getItemViewType(int position) {
        // For example, a list of 11 entries has ads at 0, 5 and 10 and news at the other eight
        // positions.
        if (position % 5 == 0)
            return VIEW_TYPE_AD;
        return VIEW_TYPE_NEWS;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView dateText;
        TextView newsText;

        NewsViewHolder(View itemView) {
            super(itemView);

            dateText = itemView.findViewById(R.id.txtDate);
            newsText = itemView.findViewById(R.id.txtNews);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position passed on is the adapter position, which counts ad rows, so it can
            // index items directly.
            if (null != itemClickListener) {
                itemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    private class NewsAdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        public NewsAdViewHolder(View view) {
            super(view);

            adContainer = view.findViewById(R.id.fl_adplaceholder);
        }
    }

}
