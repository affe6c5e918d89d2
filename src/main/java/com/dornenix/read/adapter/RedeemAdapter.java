/*
 * Shows redeem amounts in a RecyclerView, with every fifth position given to a native ad row. Each
 * non-ad row reads the RedeemItem at its own position and, by its type, picks a currency prefix, a
 * text colour and a background drawable. RedeemItem entries at ad positions are never read. Taps
 * reach the optional listener with the adapter position, which also indexes items.
 */
package com.dornenix.read.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenix.read.R;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.data.RedeemItem;

import java.util.ArrayList;

public class RedeemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Its size is the row count, ad positions included.
     */
    ArrayList<RedeemItem> items;
    Context context;

    private OnItemClickListener itemClickListener;
    private static final int VIEW_TYPE_ITEM = 2;
    private static final int VIEW_TYPE_AD = 1;

    private LayoutInflater inflater;

    /**
     * Takes a FragmentActivity, used both for the inflater and for the string resources read
     * during binding.
     */
    public RedeemAdapter(FragmentActivity context, ArrayList<RedeemItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Ad slots get the native_bottom layout; all other rows get the redeem cell.
        if (viewType == VIEW_TYPE_AD) {

            if (viewType == 0) {
                View view = inflater.inflate(R.layout.row_redeem_array, parent, false);
                return new RedeemViewHolder(view);
            }
            View view = inflater.inflate(R.layout.native_bottom, parent, false);
            return new RedeemAdViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.row_redeem_array, parent, false);
            return new RedeemViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);

        if (type == VIEW_TYPE_AD) {
            RedeemAdViewHolder adViewHolder = (RedeemAdViewHolder) holder;

            // Only an empty container gets an ad, so a recycled ad holder is not loaded twice.
            if (adViewHolder.adContainer.getChildCount() <= 0) {
                AdHelper.loadAd(context, adViewHolder.adContainer);
            }
            // Position 0 is an ad slot but stays collapsed, so the list opens on an amount; the ad
            // rows at 5, 10 and later are shown.
            if (position == 0) {
                adViewHolder.adContainer.setVisibility(View.GONE);
            } else {
                adViewHolder.adContainer.setVisibility(View.VISIBLE);
            }
        } else if (type == VIEW_TYPE_ITEM) {
            RedeemViewHolder redeemViewHolder = (RedeemViewHolder) holder;

            // Type "0" is a Paytm amount, anything else a PayPal amount
            if (items.get(position).getType().equals("0")) {
                // Type "0" rows prefix the amount with R.string.Rs and use the first background;
                // an amount of 100 shows as that prefix followed by 100.
                redeemViewHolder.amountText.setText(context.getString(R.string.Rs) + items.get(position).getAmount());
                redeemViewHolder.amountText.setTextColor(Color.parseColor("#3A407C"));
                redeemViewHolder.backgroundLayout.setBackgroundResource(R.drawable.paytm);
            } else {
                // Any type other than "0" takes this branch, with R.string.us and the second
                // background.
                redeemViewHolder.amountText.setText(context.getString(R.string.us) + items.get(position).getAmount());
                redeemViewHolder.amountText.setTextColor(Color.parseColor("#C43364"));
                redeemViewHolder.backgroundLayout.setBackgroundResource(R.drawable.paypal);
            }
        }

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // Every fifth row, starting with the first, is an ad slot
    @Override
    public int getItemViewType(int position) {
        // For example, with 10 items, positions 0 and 5 are ads and the other eight are amount
        // rows.
        if (position % 5 == 0)
            return VIEW_TYPE_AD;

        return VIEW_TYPE_ITEM;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class RedeemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView amountText;
        private LinearLayout backgroundLayout;

        RedeemViewHolder(View itemView) {
            super(itemView);

            // Looks up the amount text and the background layout whose drawable changes with the
            // item type.
            amountText = itemView.findViewById(R.id.tv_amount);
            backgroundLayout = itemView.findViewById(R.id.ll_bg);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks are dropped until setOnItemClickListener supplies a listener.
            if (null != itemClickListener) {
                itemClickListener.onItemClick(view, getAdapterPosition());
            }
        }

    }

    private class RedeemAdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        public RedeemAdViewHolder(View view) {
            super(view);

            adContainer = view.findViewById(R.id.fl_adplaceholder);
        }
    }

}
