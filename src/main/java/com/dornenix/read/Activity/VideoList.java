/*
 * Lets the user see their own listed videos and submit a new link with a number of views to order.
 * initViews wires the views, storing some in static fields so the static loadVideos can reach
 * them, and when online it loads the list and shows a ready interstitial and a banner. loadVideos
 * fetches the videos and the per-view coin price, which the TextWatcher on the views field uses to
 * show the coin cost as the user types. submitVideo posts the link and view count, then updates
 * the stored balance, closes the entry dialog, clears the inputs and calls loadVideos again.
 */
package com.dornenix.read.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenix.read.R;
import com.dornenix.read.adapter.VideoListAdapter;
import com.dornenix.read.api.ApiFactory;
import com.dornenix.read.data.VideoItem;
import com.dornenix.read.model.AddVideoResponse;
import com.dornenix.read.model.NotificationsResponse;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class VideoList extends AppCompatActivity implements VideoListAdapter.OnItemClickListener {

    TextView headerText, coinText;
    /**
     * Static, so the static loadVideos and code outside this class reach them without an activity
     * reference. They point at the views of the most recently created instance, and loadVideos
     * needs initViews to have set messageText and videoListView before it runs.
     */
    public static TextView dialogTitle, messageText;
    public static TextView yesText, cancelText;
    ImageView uploadImage, closeImage;
    RelativeLayout dialogLayout;
    Button submitButton;
    EditText linkInput, viewsInput, coinInput;
    /**
     * Latest coin cost shown in the coin field; a long, so views times price cannot overflow int.
     */
    long coinTotal;
    /**
     * Coins per ordered view, parsed from the list response. Being static, it stays 0 until the
     * first successful load in the process, so until then the coin field shows 0 for any view
     * count.
     */
    static int coinPerView;

    String linkValue, viewsValue, orderValue;
    static VideoListAdapter videoAdapter;

    RelativeLayout backLayout;
    Button profileButton;
    RelativeLayout scoreLayout;


    /**
     * Replaced by a new list on each successful load; it holds the videos plus blank placeholder
     * rows and is the list the adapter shows.
     */
    public static ArrayList<VideoItem> videoList;
    public static View dialogView;

    public static RecyclerView videoListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        initViews();

    }

    void initViews() {
        headerText = findViewById(R.id.txtHeader);
        coinText = findViewById(R.id.txtCoin);

        videoListView = findViewById(R.id.r_list);
        uploadImage = findViewById(R.id.imgUpload);
        dialogLayout = findViewById(R.id.rlDialog);
        submitButton = findViewById(R.id.btnSubmit);
        linkInput = findViewById(R.id.edtAddLink);
        viewsInput = findViewById(R.id.edtView);
        coinInput = findViewById(R.id.edtCoin);

        backLayout = findViewById(R.id.rl_back);
        profileButton = findViewById(R.id.btnProfile);
        scoreLayout = findViewById(R.id.rl_score);
        messageText = findViewById(R.id.txtMsg);

        closeImage = findViewById(R.id.imgClose);
        dialogTitle = findViewById(R.id.txtDialogHeader);
        dialogView = findViewById(R.id.inDialog);
        yesText = findViewById(R.id.txtYes);
        cancelText = findViewById(R.id.txtCancel);

        headerText.setText(getString(R.string.premote_video));
        headerText.setTypeface(MainActivity.robotoBoldFont);
        coinText.setTypeface(MainActivity.robotoBoldFont);
        dialogTitle.setText(getString(R.string.remove_video));
        coinText.setText(AppPrefs.getMainBalance());

        if (AdHelper.isOnline(this, true)) {
            loadVideos(this);

            try {
                if (AdHelper.interstitialAd != null && AdHelper.interstitialAd.isAdLoaded()) {
                    AdHelper.interstitialAd.show();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            AdHelper.showBanner(findViewById(R.id.banner), this);
        }

        viewsInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // keep the coin field in step with the ordered views
                if (viewsInput.getText().toString().isEmpty()) {
                    // An empty views field, including after submitVideo clears it, sets the coin
                    // field to 0.
                    coinInput.setText("0");
                } else {
                    // Text that Integer.parseInt rejects, such as a number above
                    // Integer.MAX_VALUE, throws here and is ignored, so the coin field keeps its
                    // previous value.
                    try {
                        // The int is widened to long before multiplying, so the product cannot
                        // overflow. For example, 250 views at 2 coins per view gives 500.
                        coinTotal = (long) Integer.parseInt(viewsInput.getText().toString()) * coinPerView;
                        coinInput.setText(coinTotal + "");
                    } catch (NumberFormatException e) {

                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the dialog only makes it visible; earlier input stays until a successful
                // submit clears it.
                dialogLayout.setVisibility(View.VISIBLE);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linkValue = linkInput.getText().toString();
                viewsValue = viewsInput.getText().toString();
                // Only emptiness is checked here; the link format and the size of the view count
                // are not, and the coin field is never read or sent.
                if (linkValue.equals("")) {
                    Toast.makeText(VideoList.this, "Please enter link", Toast.LENGTH_LONG).show();
                } else if (viewsValue.equals("")) {
                    Toast.makeText(VideoList.this, "Please enter order views", Toast.LENGTH_LONG).show();
                } else {
                    if (AdHelper.isOnline(VideoList.this, true)) {
                        submitVideo();
                    }

                }

            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLayout.setVisibility(View.GONE);
            }
        });

        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoList.this, ProfilePage.class);
                startActivity(intent);
            }
        });

        scoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoList.this, PassBook.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the entry dialog first; the activity closes only when the dialog is already
        // hidden.
        if (dialogLayout.getVisibility() == View.VISIBLE) {
            dialogLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    public static void loadVideos(final Context context) {
        // Opened here and closed in every branch of both callbacks.
        AdHelper.showLoading(context);
        LoginPage.apiService = ApiFactory.createApi(AppPrefs.getUrl());
        LoginPage.apiService.getMyVideoList(AppPrefs.getMyVideoList(), AppPrefs.getUId()).enqueue(new Callback<NotificationsResponse>() {
            @Override
            public void onResponse(retrofit2.Call<NotificationsResponse> call, Response<NotificationsResponse> response) {

                if (response.isSuccessful()) {
                    AdHelper.hideLoading();
                    // Only the exact text "false" counts as failure and shows the server's
                    // message; any other status is treated as success and the list is rebuilt.
                    if (response.body().getStatus().equals("false")) {

                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    } else {

                        // Updates the shared price that the TextWatcher multiplies by, before the
                        // list is built.
                        coinPerView = Integer.parseInt(response.body().getCoinPerView());
                        videoList = new ArrayList<VideoItem>();
                        List<VideoItem> videos = response.body().getVideos();

                        for (int i = 0; i < videos.size(); i++) {
                            VideoItem newVideo = new VideoItem();
                            newVideo.setLink(videos.get(i).getLink());
                            newVideo.setViews(videos.get(i).getViews());
                            newVideo.setCoin(videos.get(i).getCoin());
                            newVideo.setStatus(videos.get(i).getStatus());
                            newVideo.setId(videos.get(i).getId());
                            // No holds the video's index in the response, counted from 0 before
                            // placeholders are added, so it differs from its row: the first video
                            // has No 0 but sits in row 1.
                            newVideo.setNo(String.valueOf(i));
                            videoList.add(newVideo);
                        }
                        // insert an empty entry every fourth position
                        int count = videoList.size() + (videoList.size() + 2) / 3;
                        // With 5 videos, count is 5 + 7/3 = 7; inserts happen at j = 0 and j = 4,
                        // giving 7 rows: placeholder, 3 videos, placeholder, 2 videos.
                        for (int j = 0; j < count; j++) {
                            // (n + 2) / 3 is the integer ceiling of n / 3, giving one placeholder
                            // ahead of each group of up to three videos. Each insert shifts later
                            // videos right, so the loop bound is the final size.
                            if (j % 4 == 0) {
                                videoList.add(j, new VideoItem());
                            }
                        }
                        // Placeholders are added only when there is at least one video, so the
                        // size is 0 only when the response had none.
                        if (videoList.size() == 0) {
                            messageText.setVisibility(View.VISIBLE);
                            videoListView.setVisibility(View.GONE);
                            messageText.setText(Html.fromHtml(context.getString(R.string.vedio_list_empty)));
                        } else {
                            messageText.setVisibility(View.GONE);
                            videoListView.setVisibility(View.VISIBLE);
                            // A fresh layout manager and adapter replace the previous ones on
                            // every load, including the reload after a submit.
                            LinearLayoutManager manager = new LinearLayoutManager(context);
                            videoListView.setLayoutManager(manager);
                            videoListView.setHasFixedSize(true);
                            videoAdapter = new VideoListAdapter(context, videoList);

                            videoListView.setAdapter(videoAdapter);

                        }
                    }
                } else {
                    AdHelper.hideLoading();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<NotificationsResponse> call, Throwable t) {
                AdHelper.hideLoading();
            }
        });
    }

    private void submitVideo() {
        AdHelper.showLoading(this);
        LoginPage.apiService = ApiFactory.createApi(AppPrefs.getUrl());
        // Sends the stored endpoint URL, user id, view count and link; the computed coin total is
        // not part of the request.
        LoginPage.apiService.addMyVideo(AppPrefs.getAddMyVideo(), AppPrefs.getUId(), viewsValue, linkValue).enqueue(new Callback<AddVideoResponse>() {
            @Override
            public void onResponse(retrofit2.Call<AddVideoResponse> call, Response<AddVideoResponse> response) {

                if (response.isSuccessful()) {
                    AdHelper.hideLoading();
                    // As in loadVideos, only "false" counts as failure; on it the dialog stays
                    // open with its input kept.
                    if (response.body().getStatus().equals("false")) {

                        Toast.makeText(VideoList.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    } else {

                        Toast.makeText(VideoList.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        // The new balance is stored in AppPrefs, where screens such as TopUser
                        // read it, and then shown in this header.
                        AppPrefs.setMainBalance(response.body().getMainBalance());
                        coinText.setText(response.body().getMainBalance());
                        dialogLayout.setVisibility(View.GONE);
                        if (AdHelper.isOnline(VideoList.this, true)) {

                            if (AdHelper.interstitialAd != null && AdHelper.interstitialAd.isAdLoaded()) {
                                AdHelper.interstitialAd.show();
                            }

                        }
                        // Clearing the views field fires the TextWatcher, which resets the coin
                        // field to 0; the list is then fetched again from the server.
                        linkInput.setText("");
                        viewsInput.setText("");
                        loadVideos(VideoList.this);
                    }
                } else {
                    AdHelper.hideLoading();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<AddVideoResponse> call, Throwable t) {
                AdHelper.hideLoading();
            }
        });
    }

    /**
     * Required by VideoListAdapter.OnItemClickListener; this implementation does nothing with the
     * click.
     */
    @Override
    public void onItemClick(View v, int position) {

    }
}
