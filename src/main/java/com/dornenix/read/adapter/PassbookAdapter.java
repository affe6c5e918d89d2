/*
 * Lists passbook entries in a RecyclerView, with every sixth position given to a native ad row.
 * The items list holds entries for the ad positions too; those entries are never read. Each other
 * position must hold a NativeAdItem, whose from, change and time values fill the row's three text
 * views. Taps on entry rows reach the optional listener with their adapter position.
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
import com.dornenix.read.data.NativeAdItem;

import java.util.List;

public class PassbookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Mixed list; its size is the row count, and non-ad entries are cast to NativeAdItem when
     * bound.
     */
    List<Object> items;
    Context context;

    private static final int VIEW_TYPE_ITEM = 2;
    private static final int VIEW_TYPE_AD = 1;

    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;

    public PassbookAdapter(Context context, List<Object> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Ad rows use the shared native_bottom layout; every other type gets the passbook cell.
        if (viewType == VIEW_TYPE_AD) {
            View view = inflater.inflate(R.layout.native_bottom, parent, false);
            holder = new PassbookAdViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.cell_passbook, parent, false);
            holder = new PassbookViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);

        if (type == VIEW_TYPE_AD) {
            PassbookAdViewHolder adViewHolder = (PassbookAdViewHolder) holder;

            // Only an empty container triggers an ad load, so rebinding a recycled ad row does not
            // request another ad.
            if (adViewHolder.adContainer.getChildCount() <= 0) {
                AdHelper.loadAd(context, adViewHolder.adContainer);
            }

            // The slot at position 0 is collapsed with GONE, so the first visible row is an entry;
            // the slots at 6, 12 and later stay visible.
            if (position == 0) {
                adViewHolder.adContainer.setVisibility(View.GONE);
            } else {
                adViewHolder.adContainer.setVisibility(View.VISIBLE);
            }

        } else if (type == VIEW_TYPE_ITEM) {
            PassbookViewHolder passbookViewHolder = (PassbookViewHolder) holder;

            // The cast requires every non-ad position to hold a NativeAdItem.
            NativeAdItem nativeAdItem = (NativeAdItem) items.get(position);
            passbookViewHolder.fromText.setText(nativeAdItem.getFrom());
            // The time value has both wrappers removed before AdHelper.formatDate, so "/Date(42)/"
            // is formatted from "42" with the pattern dd-MMM-yyyy.
            passbookViewHolder.changeText.setText(nativeAdItem.getChange());
            // Dates arrive as "/Date(millis)/"
            passbookViewHolder.timeText.setText(AdHelper.formatDate(nativeAdItem.getTime().replace("/Date(", "").replace(")/", ""), "dd-MMM-yyyy"));

            // All three text views share one bold asset font, created again on each bind.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
            passbookViewHolder.timeText.setTypeface(font);
            passbookViewHolder.fromText.setTypeface(font);
            passbookViewHolder.changeText.setTypeface(font);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // Every sixth row, starting with the first, is an ad slot
    @Override
    public int getItemViewType(int position) {
        // For example, with 13 entries, positions 0, 6 and 12 are ads and the remaining ten are
        // passbook rows.
        if (position % 6 == 0)
            return VIEW_TYPE_AD;

        return VIEW_TYPE_ITEM;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class PassbookViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView timeText;
        TextView fromText;
        TextView changeText;

        PassbookViewHolder(View itemView) {
            super(itemView);

            timeText = itemView.findViewById(R.id.txtTime);
            fromText = itemView.findViewById(R.id.txtFrom);
            changeText = itemView.findViewById(R.id.txtChange);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Nothing happens until setOnItemClickListener has been called.
            if (null != itemClickListener) {
                itemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    private class PassbookAdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        public PassbookAdViewHolder(View view) {
            super(view);

            adContainer = view.findViewById(R.id.fl_adplaceholder);
        }
    }

}
