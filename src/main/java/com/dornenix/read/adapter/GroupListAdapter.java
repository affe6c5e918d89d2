/*
 * Shows a RecyclerView list that mixes group title rows with native ad rows, chosen purely by
 * position. Ad rows still take up entries in the items list, so a non-ad position indexes items
 * directly and its entry must be a Group, while entries at ad positions are never read. Clicks on
 * group rows go to an optional listener set through setOnItemClickListener, which receives the
 * adapter position, ad slots included.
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
import com.dornenix.read.entity.Group;

import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_GROUP = 2;
    private static final int VIEW_TYPE_AD = 1;

    Context context;
    /**
     * Mixed list whose size is the row count; positions that getItemViewType marks as ads must
     * still hold some entry.
     */
    List<Object> items;

    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;

    public GroupListAdapter(Context context, List<Object> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The view type comes from getItemViewType, so the holder class created here matches the
        // cast made later in onBindViewHolder.
        if (viewType == VIEW_TYPE_AD) {
            View view = inflater.inflate(R.layout.native_bottom, parent, false);
            holder = new GroupAdViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.cell_group, parent, false);
            holder = new GroupViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);

        if (type == VIEW_TYPE_AD) {
            GroupAdViewHolder adViewHolder = (GroupAdViewHolder) holder;
            // Holders are recycled, so an ad is requested only while its container is still empty;
            // a container that already has children keeps them.
            if (adViewHolder.adContainer.getChildCount() <= 0) {
                AdHelper.loadAd(context, adViewHolder.adContainer);
            }

            // The first ad slot is loaded like the others but collapsed with GONE, so the list
            // opens on a group; position 0 is hidden while position 7 shows.
            if (position == 0) {
                adViewHolder.adContainer.setVisibility(View.GONE);
            } else {
                adViewHolder.adContainer.setVisibility(View.VISIBLE);
            }
        } else if (type == VIEW_TYPE_GROUP) {
            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;

            Group group = (Group) items.get(position);
            groupViewHolder.titleText.setText(group.getTitle());

            // The bold font is created from assets again on every bind.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
            groupViewHolder.titleText.setTypeface(font);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // Every seventh row, starting with the first, is an ad slot
    @Override
    public int getItemViewType(int position) {
        // For example, positions 0, 7 and 14 are ads and 1 to 6 are groups, so a list of 8 entries
        // has two ad rows.
        if (position % 7 == 0)
            return VIEW_TYPE_AD;

        return VIEW_TYPE_GROUP;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleText;

        GroupViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.txtName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks made before a listener is set are ignored; getAdapterPosition can return
            // RecyclerView.NO_POSITION while the layout is changing.
            if (null != itemClickListener) {
                itemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    private class GroupAdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        public GroupAdViewHolder(View view) {
            super(view);

            adContainer = view.findViewById(R.id.fl_adplaceholder);
        }
    }

}
