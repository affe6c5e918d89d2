/*
 * Lists videos with an ad row at every position divisible by 4. Video rows show a number, a view
 * count and a link, plus a delete icon. Tapping the icon records the row in selectedPosition and
 * reveals a confirmation panel held in static fields of VideoList. Confirming calls deleteVideo,
 * which asks the server to remove that video and, on success, has VideoList.loadVideos reload the
 * list. The delete icon, the confirm handler and deleteVideo communicate only through
 * selectedPosition.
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
import android.widget.Toast;

import com.dornenix.read.Activity.VideoList;
import com.dornenix.read.R;
import com.dornenix.read.api.ApiFactory;
import com.dornenix.read.data.VideoItem;
import com.dornenix.read.data.VideoSection;
import com.dornenix.read.model.ApiResponse;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Written by a row's delete tap and read by the confirm handler. It holds the position that
     * was captured when that row was bound.
     */
    int selectedPosition;
    private LayoutInflater inflater;
    private ArrayList<VideoSection> sections;
    private ArrayList<VideoItem> videos;
    private OnItemClickListener listener;

    private static final int TYPE_AD = 1;
    private static final int TYPE_VIDEO = 2;

    public VideoListAdapter(Context context, ArrayList<VideoItem> videos) {
        this.inflater = LayoutInflater.from(context);
        this.videos = videos;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            View view = inflater.inflate(R.layout.native_bottom, parent, false);
            return new AdHolder(view);
        } else {
            View view = inflater.inflate(R.layout.custom_video_list, parent, false);
            return new VideoHolder(view);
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
            // Position 0 is always an ad slot because 0 % 4 == 0, and its container is collapsed.
            // Slots 4, 8 and so on are shown.
            if (position == 0) {
                adHolder.adContainer.setVisibility(View.GONE);
            } else {
                adHolder.adContainer.setVisibility(View.VISIBLE);
            }
        } else if (type == TYPE_VIDEO) {
            VideoHolder videoHolder = (VideoHolder) holder;

            VideoItem item = videos.get(position);
            String no = item.getNo();
            // The stored number is parsed and displayed plus one; for example, "0" is shown as
            // "1". A value that is not numeric makes parseInt throw NumberFormatException.
            int num = Integer.parseInt(no);
            videoHolder.numberText.setText((num + 1) + "");
            videoHolder.viewsText.setText(item.getViews());
            videoHolder.linkText.setText(item.getLink());

            // The bold font is loaded from assets again on every bind of a video row.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Roboto-Bold.ttf");
            videoHolder.numberText.setTypeface(typeface);
            videoHolder.viewsText.setTypeface(typeface);
            videoHolder.linkText.setTypeface(typeface);


            // Remember the row and ask for confirmation before deleting it.
            videoHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the final bind-time parameter, not getAdapterPosition, so it
                    // names the index this row had when it was last bound.
                    selectedPosition = position;
                    VideoList.dialogView.setVisibility(View.VISIBLE);
                }
            });

            // yesText is one static view shared by all rows, so each bind replaces its listener.
            // That does not matter for the result, because the handler reads the selectedPosition
            // field, meaning the video deleted is the one whose icon was tapped last.
            VideoList.yesText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoList.dialogView.setVisibility(View.GONE);
                    deleteVideo(selectedPosition);
                }
            });

            // Cancel only hides the panel and leaves selectedPosition as it was.
            VideoList.cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoList.dialogView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The row count equals the video count, because ad rows replace videos instead of being
        // added alongside them.
        return videos.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the views of one video row and forwards a tap on the row, with its current adapter
     * position, to the adapter's listener.
     */
    public class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView numberText;
        TextView viewsText;
        TextView linkText;
        ImageView deleteButton;

        VideoHolder(View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.txt_no);
            viewsText = itemView.findViewById(R.id.txtView);
            linkText = itemView.findViewById(R.id.txtLink);
            deleteButton = itemView.findViewById(R.id.imgDelete);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) listener.onItemClick(v, getAdapterPosition());
        }
    }

    // Every fourth row is an ad.
    @Override
    public int getItemViewType(int position) {
        // For example, positions 0, 4 and 8 are ads, and 1 to 3 and 5 to 7 are videos.
        if (position % 4 == 0)
            return TYPE_AD;
        else
            return TYPE_VIDEO;
    }

    private class AdHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        public AdHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.fl_adplaceholder);
        }
    }

    /**
     * Asks the server to delete the video at the given list index, sending its id and the user id
     * from AppPrefs. The progress dialog shown here is hidden when the answer or the failure arrives.
     */
    private void deleteVideo(final int position) {
        // The progress dialog is shown before the request starts, and every callback path below
        // hides it again.
        AdHelper.showProgressDialog(context);
        // The video is looked up in videos at the moment of confirmation, using the index saved in
        // selectedPosition.
        VideoItem video = videos.get(position);

        // The API is built on the base URL. The delete endpoint comes from
        // AppPrefs.getDeleteVideo, and the user id and video id are passed with it.
        Call<ApiResponse> request = ApiFactory.createApi(AppPrefs.getUrl())
                .deleteVideo(AppPrefs.getDeleteVideo(), AppPrefs.getUId(), video.getId());

        request.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // An unsuccessful HTTP response only hides the dialog and shows no message.
                if (response.isSuccessful()) {
                    AdHelper.hideProgressDialog();
                    // A status string of "false" means the server refused, so only its message is
                    // shown. Any other status shows the message, hides the panel and reloads the
                    // list through VideoList.loadVideos, which leaves this adapter's videos list
                    // unmodified.
                    if (response.body().getStatus().equals("false")) {
                        Toast.makeText(context, response.body().getMessage(),
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, response.body().getMessage(),
                                Toast.LENGTH_LONG).show();
                        VideoList.dialogView.setVisibility(View.GONE);
                        VideoList.loadVideos(context);
                    }
                } else {
                    AdHelper.hideProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable error) {
                // Network or conversion failures hide the dialog and show the exception message as
                // a toast.
                AdHelper.hideProgressDialog();
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
