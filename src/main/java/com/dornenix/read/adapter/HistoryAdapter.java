/*
 * Shows a list of redeem records in which some rows are ads instead of records. getItemViewType
 * makes every position divisible by 5 an ad row. onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills it. Ad rows and record rows index the same records list, so a record
 * that sits at an ad position is not displayed. Taps on record rows go to the listener registered
 * through setOnItemClickListener.
 */
package com.dornenix.read.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenix.read.R;
import com.dornenix.read.data.RedeemItem2;
import com.dornenix.read.prefs.AdHelper;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private OnItemClickListener listener;
    Context context;
    ArrayList<RedeemItem2> records;
    /**
     * These two values are returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder, so they must stay distinct.
     */
    private static final int TYPE_AD = 1;
    private static final int TYPE_HISTORY = 2;

    public HistoryAdapter(Context context, ArrayList<RedeemItem2> records) {
        this.context = context;
        this.records = records;
        // The inflater is built once from the context and reused for every row this adapter
        // creates.
        inflater = LayoutInflater.from(this.context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so any value other than TYPE_AD gets a history
        // cell.
        if (viewType == TYPE_AD) {
            View view = inflater.inflate(R.layout.native_bottom, parent, false);
            return new AdHolder(view);
        } else {
            View view = inflater.inflate(R.layout.custom_history_cell, parent, false);
            return new HistoryHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_AD) {
            final AdHolder adHolder = (AdHolder) holder;
            // A native ad is requested only while the container is empty, so a recycled ad holder
            // that already holds an ad view keeps it and does not load again.
            if (adHolder.adContainer.getChildCount() <= 0) {
                AdHelper.loadNativeAd(context, adHolder.adContainer);
            }
            // Position 0 is always an ad position because 0 % 5 == 0, so the first row is an ad
            // slot whose container is collapsed. Later slots such as 5 and 10 are shown. Both
            // branches set visibility because holders are recycled between positions.
            if (position == 0) {
                adHolder.adContainer.setVisibility(View.GONE);
            } else {
                adHolder.adContainer.setVisibility(View.VISIBLE);
            }
        } else if (type == TYPE_HISTORY) {
            final HistoryHolder historyHolder = (HistoryHolder) holder;
            // Strip the "/Date(...)/" wrapper around the timestamp.
            String date = records.get(position).getDate();
            date = date.replace("/Date(", "");
            date = date.replace(")/", "");
            // After stripping, a value such as "/Date(123)/" has become "123", and that string is
            // passed to AdHelper.formatDate with the pattern dd-MMM-yyyy.
            String dateString = AdHelper.formatDate(date, "dd-MMM-yyyy");
            historyHolder.dateText.setText(dateString);

            String status = records.get(position).getStatus();
            String method = records.get(position).getMethod();
            // The payout method decides both the contact field and the currency prefix. "paypal"
            // shows the email with the R.string.us prefix, and "paytm" shows the mobile number
            // with the R.string.Rs prefix.
            if (method.equals("paypal")) {
                historyHolder.emailText.setText(records.get(position).getEmail());
                historyHolder.balanceText.setText(context.getString(R.string.us) + records.get(position).getAmount());
            } else if (method.equals("paytm")) {
                historyHolder.emailText.setText(records.get(position).getMobile());
                historyHolder.balanceText.setText(context.getString(R.string.Rs) + records.get(position).getAmount());
            }
            // The status string selects the icon: "1" shows the pending drawable, "2" the success
            // drawable and "3" the fail drawable.
            if (status.equals("1")) {
                historyHolder.statusIcon.setImageResource(R.drawable.pending);
            } else if (status.equals("2")) {
                historyHolder.statusIcon.setImageResource(R.drawable.success);
            } else if (status.equals("3")) {
                historyHolder.statusIcon.setImageResource(R.drawable.fail);
            }

        }
    }

    @Override
    public int getItemCount() {
        // The row count equals the record count, because ad rows replace records instead of being
        // added alongside them.
        return records.size();
    }

    /**
     * Caches the views of one record row and forwards a tap on the whole row, together with its
     * current adapter position, to the adapter's listener.
     */
    public class HistoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView emailText;
        private TextView transactionIdText;
        private TextView balanceText;
        private TextView dateText;
        ImageView statusIcon;

        HistoryHolder(View itemView) {
            super(itemView);
            emailText = itemView.findViewById(R.id.txtEmail);
            transactionIdText = itemView.findViewById(R.id.txtTransactionId);
            balanceText = itemView.findViewById(R.id.txtBalance);
            dateText = itemView.findViewById(R.id.txtDate);
            statusIcon = itemView.findViewById(R.id.imgCheck);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // When no listener has been set, taps are ignored.
            if (listener != null)
                listener.onItemClick(v, getAdapterPosition());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    // Every fifth row is an ad.
    @Override
    public int getItemViewType(int position) {
        // For example, positions 0, 5 and 10 are ads, and 1 to 4 and 6 to 9 are records.
        if (position % 5 == 0)
            return TYPE_AD;
        else
            return TYPE_HISTORY;
    }

    /**
     * Holds the FrameLayout that AdHelper.loadNativeAd fills with a native ad.
     */
    private class AdHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        public AdHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.fl_adplaceholder);
        }
    }
}
