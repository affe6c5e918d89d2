/*
 * Shows a user ranking with a header, ad rows and single-user rows. Position 0 is a header showing
 * three users taken from the static TopUser.topUsers list rather than from this adapter's own
 * list. Every other position divisible by 6 is an ad row, and all remaining positions show the
 * user at that index in the users list. The row count comes from users alone, so users at index 0
 * or at a multiple of 6 are not shown in a user row. Taps on user rows go to the listener
 * registered through setOnItemClickListener.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dornenix.read.Activity.TopUser;
import com.dornenix.read.R;
import com.dornenix.read.data.RankUser;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;

import java.util.ArrayList;

public class TopUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    private LayoutInflater inflater;
    private ArrayList<RankUser> users;
    private OnItemClickListener listener;

    /**
     * There are three view types, and getItemViewType decides which one each position gets,
     * checking for the header before checking for ads.
     */
    private static final int TYPE_TOP_THREE = 0;
    private static final int TYPE_AD = 1;
    private static final int TYPE_USER = 2;

    public TopUserAdapter(Context context, ArrayList<RankUser> users) {
        this.inflater = LayoutInflater.from(context);
        this.users = users;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header layout is inflated only for TYPE_TOP_THREE, which getItemViewType returns for
        // position 0.
        if (viewType == TYPE_TOP_THREE) {
            View view = inflater.inflate(R.layout.top_three, parent, false);
            return new TopThreeHolder(view);
        } else if (viewType == TYPE_AD) {
            View view = inflater.inflate(R.layout.native_bottom, parent, false);
            return new AdHolder(view);
        } else {
            View view = inflater.inflate(R.layout.custom_top_user, parent, false);
            return new UserHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        int type = getItemViewType(position);
        if (type == TYPE_AD) {
            final AdHolder adHolder = (AdHolder) holder;
            // A native ad is requested only while the container is empty, so a recycled ad holder
            // keeps the ad it already shows.
            if (adHolder.adContainer.getChildCount() <= 0) {
                AdHelper.loadNativeAd(context, adHolder.adContainer);
            }
            if (position == 0) {
                adHolder.adContainer.setVisibility(View.GONE);
            } else {
                adHolder.adContainer.setVisibility(View.VISIBLE);
            }
        } else if (type == TYPE_USER) {
            UserHolder userHolder = (UserHolder) holder;

            RankUser user = users.get(position);
            // The placeholder drawable set on these options becomes the default for the Glide
            // request below.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.user1);
            user.getRank();
            // Rank, name and coin are shown as the user object returns them.
            userHolder.numberText.setText(users.get(position).getRank());
            userHolder.nameText.setText(users.get(position).getName());
            userHolder.coinText.setText(users.get(position).getCoin());
            // The avatar address is the base URL from AppPrefs.getUrl() with the user's image path
            // appended directly, with no separator added.
            Glide.with(context).setDefaultRequestOptions(options).load(AppPrefs.getUrl() + users.get(position).getImage()).into(userHolder.avatar);
        } else {
            // Only the header at position 0 reaches this branch. It reads indices 0, 1 and 2 of
            // TopUser.topUsers, so that list needs at least three entries before row 0 is bound,
            // or get throws IndexOutOfBoundsException. Names are prefixed with "1.", "2." and
            // "3.".
            TopThreeHolder threeHolder = (TopThreeHolder) holder;
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.user1);
            threeHolder.nameFirst.setText("1." + TopUser.topUsers.get(0).getName());
            threeHolder.coinFirst.setText(TopUser.topUsers.get(0).getCoin());
            Glide.with(context).setDefaultRequestOptions(options).load(AppPrefs.getUrl() + TopUser.topUsers.get(0).getImage()).into(threeHolder.imageFirst);

            threeHolder.nameSecond.setText("2." + TopUser.topUsers.get(1).getName());
            threeHolder.coinSecond.setText(TopUser.topUsers.get(1).getCoin());
            Glide.with(context).setDefaultRequestOptions(options).load(AppPrefs.getUrl() + TopUser.topUsers.get(1).getImage()).into(threeHolder.imageSecond);

            threeHolder.nameThird.setText("3." + TopUser.topUsers.get(2).getName());
            threeHolder.coinThird.setText(TopUser.topUsers.get(2).getCoin());
            Glide.with(context).setDefaultRequestOptions(options).load(AppPrefs.getUrl() + TopUser.topUsers.get(2).getImage()).into(threeHolder.imageThird);
        }
    }

    @Override
    public int getItemCount() {
        // When users is empty, the count is 0 and no header is shown either, even if
        // TopUser.topUsers has entries.
        return users.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the views of one user row and forwards a tap on the row, with its current adapter
     * position, to the adapter's listener.
     */
    public class UserHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView numberText;
        TextView nameText;
        TextView coinText;
        ImageView avatar;

        UserHolder(View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.txtNo);
            nameText = itemView.findViewById(R.id.txtUserName);
            coinText = itemView.findViewById(R.id.txt_userCoin);
            avatar = itemView.findViewById(R.id.img_User_first);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // When no listener has been set, taps are ignored.
            if (listener != null) listener.onItemClick(v, getAdapterPosition());
        }
    }

    // The first row shows the top three users, every sixth row after it an ad.
    @Override
    public int getItemViewType(int position) {
        // isTopPosition must be checked first, because 0 % 6 == 0 would otherwise make row 0 an
        // ad. For example, positions 6 and 12 are ads, and 1 to 5 and 7 to 11 are users.
        if (isTopPosition(position))
            return TYPE_TOP_THREE;
        else if (position % 6 == 0)
            return TYPE_AD;
        else
            return TYPE_USER;
    }

    /**
     * Returns true only for position 0.
     */
    private boolean isTopPosition(int position) {
        if (position == 0)
            return true;
        else
            return false;
    }

    /**
     * Holds the name, coin and image views of the three header slots. No click listener is
     * attached, so header taps never reach the adapter's listener.
     */
    private class TopThreeHolder extends RecyclerView.ViewHolder {
        TextView nameFirst;
        TextView nameSecond;
        TextView nameThird;
        TextView coinFirst;
        TextView coinSecond;
        TextView coinThird;
        ImageView imageFirst;
        ImageView imageSecond;
        ImageView imageThird;

        public TopThreeHolder(View view) {
            super(view);
            nameFirst = view.findViewById(R.id.txt_userName_first);
            coinFirst = view.findViewById(R.id.txt_userCoin_first);
            nameSecond = view.findViewById(R.id.txt_userName_second);
            coinSecond = view.findViewById(R.id.txt_userCoin_second);
            nameThird = view.findViewById(R.id.txt_userName_third);
            coinThird = view.findViewById(R.id.txt_userCoin_third);
            imageFirst = view.findViewById(R.id.img_User_first);
            imageSecond = view.findViewById(R.id.img_User_second);
            imageThird = view.findViewById(R.id.img_User_third);
        }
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
