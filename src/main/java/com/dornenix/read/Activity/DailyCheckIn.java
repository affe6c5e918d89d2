/*
 * Runs a seven-day check-in screen. It fetches the day list from the server, shows each day's
 * reward text and marks claimed days with a badge. The user claims an open day by watching a
 * rewarded video. Tapping a day card stores its number in selectedDay and opens an in-layout
 * dialog whose button reads "Claim". Pressing it loads an AppLovin rewarded video; if none loads,
 * it initializes Unity Monetization, whose callback shows a Unity video instead. Either completion
 * handler calls claimReward, which posts selectedDay and on success updates the badge, the stored
 * balance and the coin text.
 */
package com.dornenix.read.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinErrorCodes;
import com.dornenix.read.R;
import com.dornenix.read.api.ApiFactory;
import com.dornenix.read.data.CheckInDay;
import com.dornenix.read.model.CheckInResponse;
import com.dornenix.read.model.DailyReportResponse;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.UnityServices;
import com.unity3d.services.core.misc.Utilities;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdListenerAdapter;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DailyCheckIn extends AppCompatActivity {
     TextView headerText, coinText;
     /**
      * Seven parallel views per day: dayCardN is the tappable card and dayBadgeN is the claimed
      * marker that updateDayRewards and claimReward make visible.
      */
     RelativeLayout scoreLayout, dayCard1, dayCard2, dayCard3, dayCard4, dayCard5, dayCard6, dayCard7, backLayout, claimLayout, dayBadge1, dayBadge2, dayBadge3, dayBadge4, dayBadge5, dayBadge6, dayBadge7;
     /**
      * dayRewardN shows the reward text of list entry N-1. claimText is the dialog button's label,
      * which the claim click handler reads back to decide between starting an ad and closing the
      * dialog.
      */
     TextView dailyLabel, dayReward1, dayReward2, dayReward3, dayReward4, dayReward5, dayReward6, dayReward7, claimText, dialogHeaderText;
     Button profileButton;
     View dialogView;
     /**
      * Shown while an ad loads. It is dismissed when an AppLovin ad arrives, when the Unity
      * placement is ready or reports an error, or by the back key.
      */
     ProgressDialog loadingDialog;
     private AppLovinIncentivizedInterstitial appLovinAd;
     ImageView dayImage1, dayImage2, dayImage3, dayImage4, dayImage5, dayImage6, dayImage7;
     /**
      * Played once per successful claim and released in onDestroy.
      */
     MediaPlayer checkInSound;
     public static int pendingDayIndex;
     /**
      * Null until loadCheckInDays gets a non-"false" response. It must hold at least seven
      * entries, since updateDayRewards reads indices 0 to 6.
      */
     public ArrayList<CheckInDay> checkInDays;
     /**
      * Day number "1" to "7" as a string. The last tapped card sets it, and it is sent unchanged
      * as the claim parameter. It is empty until a card is tapped.
      */
     String selectedDay = "";

     /**
      * Placement id matched in MonetizationCallback.onPlacementContentReady; only a ready
      * placement with this id leads to showUnityAd.
      */
     private static final String rewardedVideoPlacement = "rewardedVideo";
     /**
      * Passed to UnityMonetization.initialize in the AppLovin failure path, so Unity events arrive
      * at the inner class below.
      */
     IUnityMonetizationListener monetizationListener = new MonetizationCallback();

     static String sessionToken = "";
     static com.google.android.gms.ads.reward.RewardedVideoAd gmsRewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_check_in);
        // Only a hint to the runtime to collect garbage; nothing below depends on it.
        System.gc();
        // All view binding, listener wiring and the first network call happen in initViews, so the
        // layout must be set before it runs.
        initViews();
    }

    void initViews(){
        profileButton = findViewById(R.id.btnProfile);
        scoreLayout = findViewById(R.id.rl_score);
        dailyLabel = findViewById(R.id.txtDaily);
        dayReward1 = findViewById(R.id.txtDay1);
        dayReward2 = findViewById(R.id.txtDay2);
        dayReward3 = findViewById(R.id.txtDay3);
        dayReward4 = findViewById(R.id.txtDay4);
        dayReward5 = findViewById(R.id.txtDay5);
        dayReward6 = findViewById(R.id.txtDay6);
        dayReward7 = findViewById(R.id.txtDay7);
        headerText = findViewById(R.id.txtHeader);
        claimText = findViewById(R.id.txtClaim);
        coinText = findViewById(R.id.txtCoin);
        dialogHeaderText = findViewById(R.id.txtDialogHeaderCliam);
        dialogView = findViewById(R.id.inDialog);
        dayCard1 = findViewById(R.id.relative_day1);
        dayCard2 = findViewById(R.id.relative_day2);
        dayCard3 = findViewById(R.id.relative_day3);
        dayCard4 = findViewById(R.id.relative_day4);
        dayCard5 = findViewById(R.id.relative_day5);
        dayCard6 = findViewById(R.id.relative_day6);
        dayCard7 = findViewById(R.id.relative_day7);
        backLayout = findViewById(R.id.rl_back);
        claimLayout = findViewById(R.id.btnClaim);
        // Created once per activity and reused for every claim; onDestroy stops and releases it.
        checkInSound = MediaPlayer.create(this, R.raw.bc);


        dayImage1 = findViewById(R.id.imgDay1);
        dayImage2 = findViewById(R.id.imgDay2);
        dayImage3 = findViewById(R.id.imgDay3);
        dayImage4 = findViewById(R.id.imgDay4);
        dayImage5 = findViewById(R.id.imgDay5);
        dayImage6 = findViewById(R.id.imgDay6);
        dayImage7 = findViewById(R.id.imgDay7);

        dayBadge1 = findViewById(R.id.rl_day1);
        dayBadge2 = findViewById(R.id.rl_day2);
        dayBadge3 = findViewById(R.id.rl_day3);
        dayBadge4 = findViewById(R.id.rl_day4);
        dayBadge5 = findViewById(R.id.rl_day5);
        dayBadge6 = findViewById(R.id.rl_day6);
        dayBadge7 = findViewById(R.id.rl_day7);

        // Reads a static font from MainActivity; this screen does not set that field itself.
        dailyLabel.setTypeface(MainActivity.robotoBoldFont);
        dayReward1.setTypeface(MainActivity.robotoBoldFont);
        dayReward2.setTypeface(MainActivity.robotoBoldFont);
        dayReward3.setTypeface(MainActivity.robotoBoldFont);
        dayReward4.setTypeface(MainActivity.robotoBoldFont);
        dayReward5.setTypeface(MainActivity.robotoBoldFont);
        dayReward6.setTypeface(MainActivity.robotoBoldFont);
        dayReward7.setTypeface(MainActivity.robotoBoldFont);
        // One AppLovin rewarded ad object serves every claim tap; preload is called on it each
        // time the button reads Claim.
        appLovinAd = AppLovinIncentivizedInterstitial.create(getApplicationContext());
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading...");
        loadingDialog.setCancelable(false);
        String title = getIntent().getStringExtra("title");
        // Starts from the balance cached in AppPrefs. claimReward replaces it with the server's
        // balance after a successful claim.
        coinText.setText(AppPrefs.getMainBalance());
        headerText.setText(title);

        headerText.setTypeface(MainActivity.robotoBoldFont);
        coinText.setTypeface(MainActivity.robotoBoldFont);

        claimLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label is the only state switch. Day-card taps set it to "Claim", while
                // claimReward sets it to "OK" after a response, so the same button starts an ad in
                // one case and just closes the dialog in the other.
                if(claimText.getText().toString().equals("Claim")){
                           loadingDialog.show();
                        // Preload runs on each tap. The listener either shows the loaded ad or
                        // falls back to Unity when loading fails.
                        appLovinAd.preload(new AppLovinAdLoadListener() {

                            @Override
                            public void adReceived(AppLovinAd ad) {
                                Log.d("AppLovin123", "Rewarded video loaded.");

                                com.applovin.sdk.AppLovinAdRewardListener appRewardListener = new com.applovin.sdk.AppLovinAdRewardListener() {
                                    @Override
                                    public void userRewardVerified(final AppLovinAd appLovinAd, final Map map) {
                                        final String currencyName = (String) map.get("currency");
                                        final String amountGivenStr = (String) map.get("amount");

                                        Log.d("AppLovin123", "Rewarded " + amountGivenStr + " " + currencyName);
                                    }
                                    @Override
                                    public void userOverQuota(final AppLovinAd appLovinAd, final Map map) {
                                        Log.d("AppLovin123", "Reward validation request exceeded quota with response: " + map);
                                    }
                                    @Override
                                    public void userRewardRejected(final AppLovinAd appLovinAd, final Map map) {
                                        Log.d("AppLovin123", "Reward validation request was rejected with response: " + map);
                                    }
                                    @Override
                                    public void validationRequestFailed(final AppLovinAd appLovinAd, final int responseCode) {
                                        final String responseString;
                                        // The codes are mapped to names just for logging; no
                                        // branch changes the UI or retries.
                                        if (responseCode == AppLovinErrorCodes.INCENTIVIZED_USER_CLOSED_VIDEO) {
                                            responseString = "INCENTIVIZED_USER_CLOSED_VIDEO";
                                            Log.d("AppLovin123", responseString);
                                        } else if (responseCode == AppLovinErrorCodes.INCENTIVIZED_SERVER_TIMEOUT || responseCode == AppLovinErrorCodes.INCENTIVIZED_UNKNOWN_SERVER_ERROR) {
                                            responseString = "INCENTIVIZED_SERVER_TIMEOUT";
                                            Log.d("AppLovin123", responseString);
                                        } else if (responseCode == AppLovinErrorCodes.INCENTIVIZED_NO_AD_PRELOADED) {
                                            responseString = "INCENTIVIZED_NO_AD_PRELOADED";
                                            Log.d("AppLovin123", responseString);
                                        }

                                        Log.d("AppLovin123", "Reward validation request failed with error code: " + responseCode);

                                    }

                                    @Override
                                    public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
                                        Log.d("AppLovin123", "User declined to view ad");
                                    }
                                };
                                com.applovin.sdk.AppLovinAdVideoPlaybackListener videoListener = new com.applovin.sdk.AppLovinAdVideoPlaybackListener() {
                                    @Override
                                    public void videoPlaybackBegan(final AppLovinAd appLovinAd) {
                                        Log.d("AppLovin123", "Video Started");
                                    }
                                    @Override
                                    public void videoPlaybackEnded(final AppLovinAd appLovinAd, final double percentViewed, final boolean fullyWatched) {
                                        Log.d("AppLovin123", "Video Ended");
                                        if (fullyWatched) { // watched to the end
                                            claimReward();
                                        }
                                    }
                                };
                                com.applovin.sdk.AppLovinAdDisplayListener adDisplayListener = new com.applovin.sdk.AppLovinAdDisplayListener() {
                                    @Override
                                    public void adDisplayed(final AppLovinAd appLovinAd) {
                                        Log.d("AppLovin123", "Ad Displayed");
                                    }
                                    @Override
                                    public void adHidden(final AppLovinAd appLovinAd) {
                                        Log.d("AppLovin123", "Ad Dismissed");
                                    }
                                };


                                com.applovin.sdk.AppLovinAdClickListener adClickListener = new com.applovin.sdk.AppLovinAdClickListener() {
                                    @Override
                                    public void adClicked(final AppLovinAd appLovinAd) {
                                        Log.d("AppLovin123", "Ad Click");
                                    }
                                };

                                // The loading dialog is dismissed before the ad is shown. When
                                // preload fails instead, the dialog stays up until a Unity
                                // callback or the back key closes it.
                                if(loadingDialog.isShowing()){
                                    loadingDialog.dismiss();
                                }

                                // Shows the just-preloaded ad with all four listeners; only the
                                // playback listener leads to a claim.
                                appLovinAd.show(DailyCheckIn.this, appRewardListener, videoListener, adDisplayListener, adClickListener);

                            }

                            @Override
                            public void failedToReceiveAd(int errorCode) {
                                // Fall back to Unity; the loading dialog is dismissed once its placement is ready
                                UnityServices.setDebugMode(false);
                                // The game id comes from AppPrefs and is turned into a String by
                                // concatenation. The final false turns off test mode, and
                                // readiness is reported later to monetizationListener.
                                UnityMonetization.initialize(DailyCheckIn.this, ""+ AppPrefs.getUnity(), monetizationListener, false);
                                Log.d("AppLovin123", "Rewarded video failed to load with error code " + errorCode);
                            }
                        });


                }
                else{
                    // With the label at "OK", a tap only hides the dialog; no ad or request is
                    // made.
                    dialogView.setVisibility(View.GONE);
                }


            }
        });

        // Everything that needs the network is skipped when this check fails, including loading
        // the day list, so checkInDays stays null. Day clicks are still wired below.
        if (AdHelper.checkConnection(this, true)){

            loadCheckInDays();

            try {
                // Shows the interstitial held in AdHelper only if it is already loaded. Any
                // exception from it is caught and printed so the screen still opens.
                if (AdHelper.interstitialAd != null && AdHelper.interstitialAd.isAdLoaded()) {
                    AdHelper.interstitialAd.show();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            AdHelper.loadBanner(findViewById(R.id.banner), DailyCheckIn.this);
            AdHelper.loadNativeAd(this, findViewById(R.id.fl_adplaceholder));

        }
        // Runs even offline; each card handler repeats the connection check itself.
        setupDayClicks();
    }

    /**
     * Receives Unity Monetization events after the AppLovin fallback initializes the SDK. Only the
     * placement-ready and error callbacks act, and both dismiss the loading dialog.
     */
    public class MonetizationCallback implements IUnityMonetizationListener {
        @Override
        public void onPlacementContentReady(final String placementId, final PlacementContent placementContent) {
            Log.d("AdsLoad","isLoad");
            // UI work is posted to the main thread through Utilities.runOnUiThread because it
            // touches views.
            Utilities.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Placements with any other id are ignored and leave the loading dialog
                    // showing.
                    switch (placementId) {
                        case rewardedVideoPlacement:
                            if(loadingDialog.isShowing()){
                                loadingDialog.dismiss();
                            }
                            Log.d("AdsLoad","isLoad123");
                            // showUnityAd looks up the placement id stored in AppPrefs, not the
                            // placementId passed here, and returns silently if that one is not
                            // ready.
                            showUnityAd();
                            break;
                    }
                }
            });

        }

        @Override
        public void onPlacementContentStateChange(String placementId, PlacementContent placementContent, UnityMonetization.PlacementContentState previousState, UnityMonetization.PlacementContentState newState) {
        }

        @Override
        public void onUnityServicesError(UnityServices.UnityServicesError error, String message) {
            // On an SDK error the loading dialog is closed so the screen is usable again; the
            // claim dialog stays open with its Claim label.
            if(loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes layers one at a time: first the claim dialog, then a showing loading dialog,
        // and only then the activity.
        if(dialogView.getVisibility()==View.VISIBLE){
            dialogView.setVisibility(View.GONE);
        }
        else{
            if(loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
            else{
                super.onBackPressed();
            }
        }
    }

    /**
     * Wires the seven day cards plus the back, profile and score areas. Android does not deliver
     * clicks to views disabled by updateDayRewards, so claimed days can't reopen the dialog.
     */
    void setupDayClicks(){

        dayCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedDay is set before the connection check, so a tap while offline still
                // changes which day a later claim sends.
                selectedDay="1";
                if (AdHelper.checkConnection(DailyCheckIn.this, true)){
                    // Opening the dialog also resets the label to "Claim", so a card tap after an
                    // earlier claim starts the ad flow again.
                    dialogView.setVisibility(View.VISIBLE);
                    claimText.setText("Claim");
                    dialogHeaderText.setText("Watch full video to get Check Reward.");
                }

            }
        });
        // Cards 2 to 7 repeat card 1's handler with their own day number.
        dayCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDay="2";
                if (AdHelper.checkConnection(DailyCheckIn.this, true)){
                    dialogView.setVisibility(View.VISIBLE);
                    claimText.setText("Claim");
                    dialogHeaderText.setText("Watch full video to get Check Reward.");
                }

            }
        });
        dayCard3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDay="3";
                if (AdHelper.checkConnection(DailyCheckIn.this, true)){
                    dialogView.setVisibility(View.VISIBLE);
                    claimText.setText("Claim");
                    dialogHeaderText.setText("Watch full video to get Check Reward.");
                }

            }
        });
        dayCard4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDay="4";
                if (AdHelper.checkConnection(DailyCheckIn.this, true)){
                    dialogView.setVisibility(View.VISIBLE);
                    claimText.setText("Claim");
                    dialogHeaderText.setText("Watch full video to get Check Reward.");
                }

            }
        });
        dayCard5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDay="5";
                if (AdHelper.checkConnection(DailyCheckIn.this, true)){
                    dialogView.setVisibility(View.VISIBLE);
                    claimText.setText("Claim");
                    dialogHeaderText.setText("Watch full video to get Check Reward.");
                }

            }
        });
        dayCard6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDay="6";
                if (AdHelper.checkConnection(DailyCheckIn.this, true)){
                    dialogView.setVisibility(View.VISIBLE);
                    claimText.setText("Claim");
                    dialogHeaderText.setText("Watch full video to get Check Reward.");
                }

            }
        });
        dayCard7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDay="7";
                if (AdHelper.checkConnection(DailyCheckIn.this, true)){
                    dialogView.setVisibility(View.VISIBLE);
                    claimText.setText("Claim");
                    dialogHeaderText.setText("Watch full video to get Check Reward.");
                }

            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed so the back area closes dialogs in the same order
                // as the back key.
                onBackPressed();
            }
        });
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile screen on top of this one without finishing this activity.
                Intent i = new Intent(DailyCheckIn.this, ProfilePage.class);
                startActivity(i);
            }
        });
        scoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DailyCheckIn.this, PassBook.class);
                startActivity(i);
            }
        });

    }

    /**
     * Fetches the user's check-in days into checkInDays, then draws them. The request uses the
     * endpoint and user id from AppPrefs. A non-2xx reply only hides the loading indicator; a
     * transport failure also toasts the error message.
     */
    private void loadCheckInDays(){
        AdHelper.showLoading(this);

        // Rebuilds the shared static API client from the stored base URL. claimReward uses this
        // same field without rebuilding it.
        LoginPage.apiService = ApiFactory.createApi(AppPrefs.getUrl());
        Call<CheckInResponse> call = LoginPage.apiService.checkIn(AppPrefs.getCheckin(), AppPrefs.getUId());
        call.enqueue(new retrofit2.Callback<CheckInResponse>() {
            @Override
            public void onResponse(Call<CheckInResponse> call, Response<CheckInResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        AdHelper.hideLoading();
                        // The status is compared as the string "false", and any other value counts
                        // as success. A null body or status throws and is swallowed by the catch
                        // below, leaving checkInDays as it was.
                        if (!response.body().getStatus().equals("false")) {
                            List<CheckInDay> days = response.body().getDays();
                            // A fresh list replaces any earlier one, with each day copied field by
                            // field into a new CheckInDay.
                            checkInDays = new ArrayList<>();
                            for(int i=0;i<days.size();i++) {
                                CheckInDay checkInDay = new CheckInDay();

                                checkInDay.setDayId(days.get(i).getDayId());
                                checkInDay.setDayLabel(days.get(i).getDayLabel());
                                checkInDay.setDayDate(days.get(i).getDayDate());
                                checkInDay.setCheckedState(days.get(i).getCheckedState());
                                checkInDay.setRewardText(days.get(i).getRewardText());
                                checkInDays.add(checkInDay);
                            }

                            // Called inside the try, so a list shorter than seven or a non-numeric
                            // checked state is caught and printed here. Some days may already have
                            // been drawn by then.
                            updateDayRewards();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                else{
                    AdHelper.hideLoading();
                }
            }

            @Override
            public void onFailure(Call<CheckInResponse> call, Throwable t) {
                AdHelper.hideLoading();
                AdHelper.showToast(t.getMessage());
            }
        });

    }

    /**
     * Draws reward texts and claimed markers from checkInDays, which must hold at least seven
     * entries. A checked state that parses to any non-zero integer marks the day claimed: "1"
     * gives 1, so badge 1 shows and card 1 is disabled, while "0" changes nothing. It only ever
     * shows badges and disables cards, never the reverse, so repeated calls keep earlier marks.
     */
    void updateDayRewards(){
        dayReward1.setText(checkInDays.get(0).getRewardText());
        dayReward2.setText(checkInDays.get(1).getRewardText());
        dayReward3.setText(checkInDays.get(2).getRewardText());
        dayReward4.setText(checkInDays.get(3).getRewardText());
        dayReward5.setText(checkInDays.get(4).getRewardText());
        dayReward6.setText(checkInDays.get(5).getRewardText());
        dayReward7.setText(checkInDays.get(6).getRewardText());
        // parseInt throws NumberFormatException for null or non-numeric text, which stops the
        // remaining days from being updated.
        if(Integer.parseInt(checkInDays.get(0).getCheckedState())!=0){
            dayBadge1.setVisibility(View.VISIBLE);
            dayCard1.setEnabled(false);
        }
        if(Integer.parseInt(checkInDays.get(1).getCheckedState())!=0){
            dayBadge2.setVisibility(View.VISIBLE);
            dayCard2.setEnabled(false);
        }
        if(Integer.parseInt(checkInDays.get(2).getCheckedState())!=0){
            dayBadge3.setVisibility(View.VISIBLE);
            dayCard3.setEnabled(false);
        }
        if(Integer.parseInt(checkInDays.get(3).getCheckedState())!=0){
            dayBadge4.setVisibility(View.VISIBLE);
            dayCard4.setEnabled(false);
        }
        if(Integer.parseInt(checkInDays.get(4).getCheckedState())!=0){
            dayBadge5.setVisibility(View.VISIBLE);
            dayCard5.setEnabled(false);
        }
        if(Integer.parseInt(checkInDays.get(5).getCheckedState())!=0){
            dayBadge6.setVisibility(View.VISIBLE);
            dayCard6.setEnabled(false);
        }
        if(Integer.parseInt(checkInDays.get(6).getCheckedState())!=0){
            dayBadge7.setVisibility(View.VISIBLE);
            dayCard7.setEnabled(false);
        }


    }

  /**
   * Posts the selected day to the claim endpoint after a watched video. It uses
   * LoginPage.apiService as it stands; this screen assigns that field only in loadCheckInDays.
   */
  private void claimReward(){
      AdHelper.showLoading(this);
      Call<DailyReportResponse> call = LoginPage.apiService.claimCheckin(AppPrefs.getClaimCheckin(), AppPrefs.getUId(), selectedDay);
        call.enqueue(new retrofit2.Callback<DailyReportResponse>() {
        @Override
        public void onResponse(Call<DailyReportResponse> call, Response<DailyReportResponse> response) {
            if (response.isSuccessful()) {
                try {
                    AdHelper.hideLoading();
                    // A "false" status shows the server's message instead of coins. Either way the
                    // label becomes "OK", so the next button tap just closes the dialog.
                    if (response.body().getStatus().equals("false")) {
                        dialogView.setVisibility(View.VISIBLE);
                        dialogHeaderText.setText(response.body().getMessage());
                        claimText.setText("OK");
                    }
                    else{
                        dialogView.setVisibility(View.VISIBLE);
                        // Example: a body with coins 10 reads "Congratulations you got 10 Coins!".
                        dialogHeaderText.setText("Congratulations you got "+response.body().getCoins()+" Coins!");
                        claimText.setText("OK");
                        checkInSound.start();
                        // Only the badge of the day just claimed is shown and its card is not
                        // disabled. updateDayRewards below works from the list as it was loaded.
                        if(selectedDay.equals("1")){
                            dayBadge1.setVisibility(View.VISIBLE);
                        }
                        if(selectedDay.equals("2")){
                            dayBadge2.setVisibility(View.VISIBLE);
                        }
                        if(selectedDay.equals("3")){
                            dayBadge3.setVisibility(View.VISIBLE);
                        }
                        if(selectedDay.equals("4")){
                            dayBadge4.setVisibility(View.VISIBLE);
                        }
                        if(selectedDay.equals("5")){
                            dayBadge5.setVisibility(View.VISIBLE);
                        }
                        if(selectedDay.equals("6")){
                            dayBadge6.setVisibility(View.VISIBLE);
                        }
                        if(selectedDay.equals("7")){
                            dayBadge7.setVisibility(View.VISIBLE);
                        }
                        // The server's balance replaces both the cached value in AppPrefs and the
                        // header coin text.
                        AppPrefs.setMainBalance(response.body().getBalance());
                        coinText.setText(response.body().getBalance());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (checkInDays != null) { // null while the day list failed to load
                    // Runs for every 2xx reply, whether or not the status was "false", and sits
                    // outside the try above.
                    updateDayRewards();
                }

            }
            else{
                // A non-2xx reply only hides the loading indicator. The dialog keeps its Claim
                // label, so the user can watch again.
                AdHelper.hideLoading();
            }

        }

        @Override
        public void onFailure(Call<DailyReportResponse> call, Throwable t) {
            // Transport failures show the error message as a toast.
            AdHelper.hideLoading();
            AdHelper.showToast(t.getMessage());
        }
    });
  }

    @Override
    public void onDestroy() {

        // Stopping before release frees the player; after this the claim sound can't be played.
        checkInSound.stop();
        checkInSound.release();
        super.onDestroy();
    }

    /**
     * Shows the Unity rewarded video for the placement id stored in AppPrefs. It returns without
     * showing when that placement isn't ready or its content isn't a ShowAdPlacementContent,
     * leaving the claim dialog open.
     */
    private void showUnityAd(){
        //Just make sure placement video is ready
        if (!UnityMonetization.isReady(AppPrefs.getUnityPlacement())) return;
        //Take the placement content for the video from the UnityMonetization SDK
        final PlacementContent placementContent = UnityMonetization.getPlacementContent(AppPrefs.getUnityPlacement());
        //Cast placement to ShowAdPLacementContent
        if (placementContent instanceof ShowAdPlacementContent) {
            ShowAdPlacementContent showAdPlacementContent = (ShowAdPlacementContent) placementContent;
            showAdPlacementContent.show(this, new ShowAdListenerAdapter() {
                @Override
                public void onAdStarted(String placementId) {
                    //Handle on ad was started event
                    dialogView.setVisibility(View.GONE);
                }

                // Any finish state but SKIPPED leads to a claim. Unlike the AppLovin path, the
                // dialog was hidden when the video started, so claimReward's response is what
                // reopens it with the result.
                @Override
                public void onAdFinished(final String placementId, final UnityAds.FinishState state) {
                    //Handle on ad was finished event
                    if(state!= UnityAds.FinishState.SKIPPED){
                        claimReward();
                    }
                }
            });
        }
    }

}
