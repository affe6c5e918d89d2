/*
 * Runs a spin-the-wheel screen where each spin is granted by a server call and the wheel then
 * animates to the slice the server picks. onCreate wires the views, builds eight wheel slices and
 * sets the click handlers. The play button either calls requestSpin, which posts the spin and
 * stores the returned spin count and balance in AppPrefs, or, when no spins remain, opens a panel
 * offering a rewarded video. Accepting tries an AppLovin rewarded ad and, if none loads,
 * initializes Unity monetization, whose listener shows a Unity ad; a finished video from either
 * network calls claimReward, which asks the server for more spins. Static views and the static
 * activity field let that static method update the screen, so onCreate has to run before it.
 */
package com.dornenix.read.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinErrorCodes;
import com.facebook.ads.AdView;
import com.dornenix.read.R;
import com.dornenix.read.api.ApiFactory;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;
import com.dornenix.read.model.BalanceResponse;
import com.dornenix.read.model.HistoryResponse2;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.UnityServices;
import com.unity3d.services.core.misc.Utilities;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdListenerAdapter;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;

public class SpinToWin extends AppCompatActivity{

    /**
     * Chosen at random once per onCreate from spinValues. It is compared with AppPrefs.getCVdo()
     * to choose the offer text and, in claimReward, to decide whether the stored counter is reset.
     */
    public static int selectedSpin;
    /**
     * Static so the static claimReward can hide the offer panel and show the claim panel. Both are
     * included layouts shown and hidden by visibility.
     */
    static View spinDialog;
    static View claimDialog;
    /**
     * claimReward clears it after a successful claim.
     */
    public static String winMessage="";
    public static String lastMessage="";
    /**
     * Set to this in onCreate and passed to claimReward from the ad callbacks, so it holds the
     * most recently created instance.
     */
    public static Activity activity;
    /**
     * Played when a video reward is granted; static for the same reason as the views.
     */
    static MediaPlayer winSound;
    public static int spinCounter;
    /**
     * Unity placement id that MonetizationListener reacts to; other ids fall through its switch
     * with no effect.
     */
    private static final String REWARDED_VIDEO_PLACEMENT = "rewardedVideo";
    /**
     * Static so claimReward can write the new spin count, balance and claim header. The text of
     * spinValue doubles as the remaining-spin check in the play handler, which compares it with
     * "0".
     */
    static TextView spinValue,leftText,header,coinText,dialogHeader;
    static TextView dialogClaimHeader;
    RelativeLayout backLayout,claimLayout;
    /**
     * Recreated on each onResume and stopped in onPause, so it is null until the first resume.
     */
    MediaPlayer spinSound;
    Button playButton,profileButton;
    RelativeLayout scoreLayout;
    LinearLayout bannerLayout;
    /**
     * Non-cancelable loading indicator for the rewarded-video flow, dismissed when an AppLovin ad
     * is about to show or by the Unity listener.
     */
    ProgressDialog progressDialog;



    public AdView fbAdView;
    public com.google.android.gms.ads.AdView adMobView;

    private AppLovinIncentivizedInterstitial rewardedAd;

    LuckyWheelView luckyWheel;
    TextView yesText,cancelText;

    /**
     * Slice order here is the wheel order. The server's wheel index and the coin text sent to the
     * popup both depend on it, so reordering the items changes which amount a given index means.
     */
    List<LuckyItem> wheelItems = new ArrayList<>();
    /**
     * Candidate values for selectedSpin; pickRandom returns one of them.
     */
    private int[] spinValues = {4,5,6,7};

    String claimStatus="not";

    /**
     * Receives Unity monetization callbacks once the AppLovin failure path calls
     * UnityMonetization.initialize.
     */
    IUnityMonetizationListener monetizationListener = new MonetizationListener();

    /**
     * Wires all views from the layout, then shows an interstitial and loads banner and native ads
     * when AdHelper reports a connection. After that it builds the slices, configures the wheel
     * and attaches click handlers; setupRewardedAd is called here so the yes and cancel labels of
     * the offer panel respond.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin_to_win);

        AdHelper.initAds();

        winSound = MediaPlayer.create(this,R.raw.bc);
        activity = this;

        selectedSpin = pickRandom(spinValues);

        spinValue = findViewById(R.id.txtSpinValue);
        header = findViewById(R.id.txtHeader);
        coinText = findViewById(R.id.txtCoin);
        yesText = findViewById(R.id.txtYes);
        cancelText = findViewById(R.id.txtCancel);
        dialogHeader = findViewById(R.id.txtDialogHeader);
        dialogClaimHeader = findViewById(R.id.txtDialogHeaderCliam);
        leftText = findViewById(R.id.txtLeft);
        bannerLayout = findViewById(R.id.banner);
        backLayout = findViewById(R.id.rl_back);
        playButton = findViewById(R.id.play);
        spinDialog = findViewById(R.id.inDialog);
        claimDialog = findViewById(R.id.inDialog_claim);
        claimLayout = findViewById(R.id.btnClaim);
        profileButton = findViewById(R.id.btnProfile);
        scoreLayout = findViewById(R.id.rl_score);
        // The stored spin count is shown as text and later read back from this view, so the two
        // must be kept in step after every server reply.
        spinValue.setText(AppPrefs.getSpin());
        luckyWheel = findViewById(R.id.luckyWheel);

        String pageTitle = getIntent().getStringExtra("title");

        coinText.setText(AppPrefs.getMainBalance());

        dialogHeader.setText(getString(R.string.spin_to_win_dialog_text));
        dialogHeader.setTextSize(25);
        dialogHeader.setTypeface(MainActivity.robotoBoldFont);
        header.setText(pageTitle);
        header.setTypeface(MainActivity.robotoBoldFont);
        coinText.setTypeface(MainActivity.robotoBoldFont);
        spinValue.setTypeface(MainActivity.agBookFont);
        leftText.setTypeface(MainActivity.agBookFont);


        // Ads are attempted only when a connection is reported. A failure while showing the
        // interstitial is printed and swallowed so the screen still opens.
        if(AdHelper.checkConnection(this, true))
        {
            try {
                if(AdHelper.interstitialAd!=null && AdHelper.interstitialAd.isAdLoaded())
                {
                    AdHelper.interstitialAd.show();
                }
            }
            catch (NullPointerException npe) {
                npe.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            AdHelper.loadBanner(bannerLayout,this);
            AdHelper.loadNativeAd(this,findViewById(R.id.fl_adplaceholder));
        }


        claimLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                claimDialog.setVisibility(View.GONE);
            }
        });
        // Each slice gets a coin amount, the same icon and its own color value. The amounts are
        // strings because they go to PopUpPage as text.
        LuckyItem item200 = new LuckyItem();
        item200.text = "200";
        item200.icon = R.drawable.top_user_co;
        item200.color = -13311;
        wheelItems.add(item200);


        LuckyItem item300 = new LuckyItem();
        item300.text = "300";
        item300.icon = R.drawable.top_user_co;
        item300.color = -14540763;
        wheelItems.add(item300);


        LuckyItem item400 = new LuckyItem();
        item400.text = "400";
        item400.icon = R.drawable.top_user_co;
        item400.color = -16409122;
        wheelItems.add(item400);


        LuckyItem item500 = new LuckyItem();
        item500.text = "500";
        item500.icon = R.drawable.top_user_co;
        item500.color = -5779414;
        wheelItems.add(item500);

        LuckyItem item600 = new LuckyItem();
        item600.text = "600";
        item600.icon = R.drawable.top_user_co;
        item600.color = -7327096;
        wheelItems.add(item600);

        LuckyItem item100 = new LuckyItem();
        item100.text = "100";
        item100.icon = R.drawable.top_user_co;
        item100.color = -14234206;
        wheelItems.add(item100);

        LuckyItem item700 = new LuckyItem();
        item700.text = "700";
        item700.icon = R.drawable.top_user_co;
        item700.color = -10003295;
        wheelItems.add(item700);

        LuckyItem item800 = new LuckyItem();
        item800.text = "800";
        item800.icon = R.drawable.top_user_co;
        item800.color = -1768699;
        wheelItems.add(item800);

        rewardedAd = AppLovinIncentivizedInterstitial.create(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);



        // The wheel needs its data before any spin; startLuckyWheelWithTargetIndex in requestSpin
        // stops on one of these items.
        luckyWheel.setData(wheelItems);
        luckyWheel.setRound(13);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A zero count opens the video offer instead of spinning. When selectedSpin equals
                // the stored counter, the header shows the stored message, otherwise the default
                // text; for example selectedSpin 5 with getCVdo() at 5 shows getCVdoMsg().
                if (spinValue.getText().toString().equals("0"))
                {
                    if (selectedSpin == AppPrefs.getCVdo())
                        dialogHeader.setText(AppPrefs.getCVdoMsg());
                    else
                    dialogHeader.setText(getString(R.string.spin_to_win_dialog_text));
                    spinDialog.setVisibility(View.VISIBLE);
                }
                else
                {
                    // With spins left, a request is sent only when a connection is reported, so
                    // offline taps start no spin.
                    if(AdHelper.checkConnection(SpinToWin.this, true))
                    {
                        requestSpin();
                    }
                }

            }
        });

        setupRewardedAd();

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpinToWin.this.onBackPressed();
            }
        });

        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SpinToWin.this,ProfilePage.class);
                startActivity(intent);
            }
        });



        // Tapping the score area opens PassBook, just as the profile button opens ProfilePage.
        scoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SpinToWin.this, PassBook.class);
                startActivity(intent);
            }
        });


    }


    /**
     * Picks one element uniformly at random; for {4,5,6,7} each value has a one-in-four chance. An
     * empty array makes nextInt(0) throw IllegalArgumentException.
     */
    public static int pickRandom(int[] spins) {
        Random rand = new Random();

        return spins[rand.nextInt(spins.length)];
    }

    /**
     * Hooks up the offer panel: yes preloads an AppLovin rewarded video and shows it as soon as it
     * arrives, turning to Unity when loading fails; cancel just hides the panel.
     */
    void setupRewardedAd() {
        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user cannot cancel this dialog. It is dismissed just before the AppLovin ad
                // shows, or later by the Unity listener.
                progressDialog.show();
                rewardedAd.preload(new AppLovinAdLoadListener()
                {
                    @Override
                    public void adReceived(final AppLovinAd ad)
                    {
                        Log.d("AppLovin123", "Rewarded video loaded.");

                        // These reward-validation callbacks only log; the reward itself is
                        // requested from the playback listener below.
                        final AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener()
                        {
                            @Override
                            public void userRewardVerified(final AppLovinAd ad, final Map response)
                            {
                                Log.d("AppLovin123", "Rewarded " + response.get("amount") + " " + response.get("currency"));
                            }

                            @Override
                            public void userOverQuota(final AppLovinAd ad, final Map response)
                            {
                                Log.d("AppLovin123", "Reward validation request exceeded quota with response: " + response);
                            }

                            @Override
                            public void userRewardRejected(final AppLovinAd ad, final Map response)
                            {
                                Log.d("AppLovin123", "Reward validation request was rejected with response: " + response);
                            }

                            @Override
                            public void validationRequestFailed(final AppLovinAd ad, final int errorCode)
                            {
                                if (errorCode == AppLovinErrorCodes.INCENTIVIZED_USER_CLOSED_VIDEO)
                                {
                                    Log.d("AppLovin123", "INCENTIVIZED_USER_CLOSED_VIDEO");
                                }
                                else if ((errorCode == AppLovinErrorCodes.INCENTIVIZED_SERVER_TIMEOUT) || (errorCode == AppLovinErrorCodes.INCENTIVIZED_UNKNOWN_SERVER_ERROR))
                                {
                                    Log.d("AppLovin123", "INCENTIVIZED_SERVER_TIMEOUT");
                                }
                                else if (errorCode == AppLovinErrorCodes.INCENTIVIZED_NO_AD_PRELOADED)
                                {
                                    Log.d("AppLovin123", "INCENTIVIZED_NO_AD_PRELOADED");
                                }

                                Log.d("AppLovin123", "Reward validation request failed with error code: " + errorCode);
                            }

                            @Override
                            public void userDeclinedToViewAd(final AppLovinAd ad)
                            {
                                Log.d("AppLovin123", "User declined to view ad");
                            }
                        };

                        final AppLovinAdVideoPlaybackListener videoListener = new AppLovinAdVideoPlaybackListener()
                        {
                            @Override
                            public void videoPlaybackBegan(final AppLovinAd ad)
                            {
                                Log.d("AppLovin123", "Video Started");
                            }

                            // claimReward runs whenever playback ends, without consulting
                            // percentViewed or fullyWatched. The static activity is passed so the
                            // server call can show progress and toasts.
                            @Override
                            public void videoPlaybackEnded(final AppLovinAd ad,
                                                           final double percentViewed,
                                                           final boolean fullyWatched)
                            {
                                Log.d("AppLovin123", "Video Ended");
                                claimReward(activity);
                            }
                        };

                        final AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener()
                        {
                            @Override
                            public void adDisplayed(final AppLovinAd ad)
                            {
                                Log.d("AppLovin123", "Ad Displayed");
                            }

                            @Override
                            public void adHidden(final AppLovinAd ad)
                            {
                                Log.d("AppLovin123", "Ad Dismissed");
                            }
                        };

                        final AppLovinAdClickListener clickListener = new AppLovinAdClickListener()
                        {
                            @Override
                            public void adClicked(final AppLovinAd ad)
                            {
                                Log.d("AppLovin123", "Ad Click");
                            }
                        };
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        // The ad preloaded by this request is shown with all four listeners
                        // attached at once.
                        rewardedAd.show(SpinToWin.this, rewardListener, videoListener, displayListener, clickListener);
                    }

                    // When AppLovin has nothing to show, Unity monetization is initialized with
                    // the stored id; the ad then appears from MonetizationListener once content is
                    // ready, and the progress dialog stays up until then.
                    @Override
                    public void failedToReceiveAd(final int errorCode)
                    {   UnityServices.setDebugMode(false);
                        // Concatenating with an empty string turns the stored value into the
                        // String id that initialize takes.
                        UnityMonetization.initialize(SpinToWin.this, AppPrefs.getUnity()+"", monetizationListener,false);



                        Log.d("AppLovin123", "Rewarded video failed to load with error code " + errorCode);
                    }
                });


            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                spinDialog.setVisibility(View.GONE);

            }

        });
    }
    /**
     * Releasing before creating keeps a single spin player alive; onPause stops the player without
     * releasing it, so the next resume frees it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (spinSound != null) spinSound.release(); // each resume makes a new player
        spinSound = MediaPlayer.create(this,R.raw.spin_sound);
    }




    /**
     * Returns an index from 0 to size minus two; with eight items that is 0 to 6.
     */
    private int randomWheelIndex() {
        Random random = new Random();
        return random.nextInt(wheelItems.size() - 1) + 0;
    }

    /**
     * nextInt(1) can only yield 0, so this returns 12 on every call.
     */
    private int pickRoundCount() {
        Random random = new Random();
        return random.nextInt(1) + 12;
    }

    /**
     * Posts a spin request for the stored user id, first rebuilding the shared API service from
     * the stored base URL. A status of "false" shows the server message; any other status stores
     * the new spin count and balance, disables play and spins the wheel to the index the server
     * chose. The screen labels change only when the wheel stops, using the same response.
     */
    private void requestSpin() {

        AdHelper.showProgress(this);

        LoginPage.apiService = ApiFactory.createApi(AppPrefs.getUrl());

        LoginPage.apiService.playSpin(AppPrefs.getPlaySpin(), AppPrefs.getUId()).enqueue(new Callback<HistoryResponse2>() {
            @Override
            public void onResponse(Call<HistoryResponse2> call, Response<HistoryResponse2> response) {
                // A non-successful HTTP reply just hides the progress indicator, with no message.
                if(response.isSuccessful()) {

                    AdHelper.hideProgress();
                    // Only the literal string "false" counts as a refusal; any other status is
                    // treated as a granted spin.
                    if(response.body().getStatus().equals("false")){
                        Toast.makeText(SpinToWin.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                    else
                        {
                            // Disabling play blocks a second request while the wheel turns; the
                            // selection listener enables it again.
                            playButton.setEnabled(false);

                            // The stored values change immediately, before the animation ends,
                            // while the visible labels wait for the wheel to stop.
                            AppPrefs.setSpin(response.body().getSpin());
                            AppPrefs.setMainBalance(response.body().getBalance());
                            // parseInt throws NumberFormatException if the index string is not
                            // numeric, which ends onResponse before the wheel starts.
                            final int wheelIndex = Integer.parseInt(response.body().getWheelIndex());// wheel index to stop at
                            luckyWheel.startLuckyWheelWithTargetIndex(wheelIndex);
                            // A non-empty spinState makes onBackPressed refuse to leave until the
                            // wheel stops.
                            spinState = "play";
                            spinSound.start();

                    // Set after each successful spin and capturing this response, so the labels
                    // shown come from the latest request.
                    luckyWheel.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
                        @Override
                        public void LuckyRoundItemSelected(int index) {
                            spinSound.stop();

                            coinText.setText(response.body().getBalance());
                            spinValue.setText(response.body().getSpin());
                            playButton.setEnabled(true);


                            Intent intent = new Intent(SpinToWin.this, PopUpPage.class);
                                    // The reported index is reduced by one before reading
                                    // wheelItems; an index of 3 reads item 2, the "400" slice.
                                    intent.putExtra("coin", wheelItems.get(index - 1).text);
                                    startActivity(intent);

                                        // Clearing the state lets back navigation work again.
                                        spinState = "";
                        }
                    });

                }

                }else{
                    AdHelper.hideProgress();
                }

            }

            @Override
            public void onFailure(Call<HistoryResponse2> apiCall, Throwable throwable) {
                // Network failures show the throwable's message as a toast.
                AdHelper.hideProgress();
                Toast.makeText(SpinToWin.this, throwable.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Holds "play" while the wheel turns and is empty otherwise; requestSpin and its selection
     * listener are what set it.
     */
    String spinState = "";

    /**
     * Stops the spin sound when leaving; the player is released on the next resume or in
     * onDestroy.
     */
    @Override
    protected void onPause() {

        spinSound.stop();
        super.onPause();

    }

    @Override
    public void onDestroy()
    {
            spinSound.stop();
            spinSound.release();

            winSound.stop();

        super.onDestroy();

    }

    /**
     * Back navigation is refused with a toast while a spin is in progress.
     */
    @Override
    public void onBackPressed() {
        if (spinState.equals(""))
        super.onBackPressed();
        else
        {
            Toast.makeText(this, "Please wait...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called after either network's video ends. It posts the video reward for the stored user id
     * and, on success, hides the offer, plays the win sound, shows the claim panel with the new
     * spin count and stores count and balance. It touches only static views, so it depends on
     * onCreate having set them.
     */
    public static void claimReward(final Activity activity){

        AdHelper.showProgress(activity);


        LoginPage.apiService = ApiFactory.createApi(AppPrefs.getUrl());
        LoginPage.apiService.playVideo(AppPrefs.getPlayVideo(), AppPrefs.getUId()).enqueue(new Callback<BalanceResponse>() {
            @Override
            public void onResponse(Call<BalanceResponse> call, Response<BalanceResponse> response) {
                if(response.isSuccessful()) {

                    AdHelper.hideProgress();

                    // As in requestSpin, only the literal "false" counts as a refusal.
                    if (response.body().getStatus().equals("false")) {
                        Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        spinDialog.setVisibility(View.GONE);
                        winSound.start();
                        claimDialog.setVisibility(View.VISIBLE);
                        dialogClaimHeader.setText("Congratulation you win " + response.body().getSpin() + " spins");
                        spinValue.setText(response.body().getSpin());
                        coinText.setText(response.body().getBalance());
                        AppPrefs.setMainBalance(response.body().getBalance());
                        AppPrefs.setSpin(response.body().getSpin());
                        winMessage="";
                        // The counter is set to 50 when it matches selectedSpin and then
                        // incremented, so a match at 5 leaves 51, while an unmatched 3 becomes 4.
                        // Since the counter only grows here, once it reaches 51 it can no longer
                        // match any value in spinValues.
                        if (selectedSpin == AppPrefs.getCVdo())
                            AppPrefs.setCVdo(50);
                        AppPrefs.setCVdo(AppPrefs.getCVdo() + 1);
                    }

                }
                else {
                    AdHelper.hideProgress();
                }

            }

            @Override
            public void onFailure(Call<BalanceResponse> apiCall, Throwable throwable) {
                // Failures only hide the progress indicator; the user sees no message.
                AdHelper.hideProgress();
            }
        });


    }


/**
 * An inner class, so it can reach progressDialog and showUnityAd of the enclosing activity.
 */
public class MonetizationListener implements IUnityMonetizationListener
{

    @Override
    public void onPlacementContentReady(String placementId, PlacementContent placementContent) {
        Log.d("AdsLoad","isLoad");
        // Posting to the UI thread keeps the dialog and ad calls on the main thread, whatever
        // thread delivered the callback.
        Utilities.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (placementId)
                {
                    // Only the "rewardedVideo" placement dismisses the dialog and shows an ad.
                    case REWARDED_VIDEO_PLACEMENT:


                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        Log.d("AdsLoad","isLoad123");
                        showUnityAd();

                }
            }
        });
    }

    /**
     * An error dismisses the non-cancelable dialog so the screen is not left blocked.
     */
    @Override
    public void onUnityServicesError(UnityServices.UnityServicesError unityServicesError, String s) {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Placement state changes need no handling here.
     */
    @Override
    public void onPlacementContentStateChange(String s, PlacementContent placementContent, UnityMonetization.PlacementContentState previousState, UnityMonetization.PlacementContentState newState) {

    }
}

/**
 * Shows the Unity placement named in AppPrefs when it is ready and is show-ad content; otherwise
 * it returns without any message.
 */
private void showUnityAd() {
    if (!UnityMonetization.isReady(AppPrefs.getUnityPlacement())) {
        return;
    }
    PlacementContent placementContent = UnityMonetization.getPlacementContent(AppPrefs.getUnityPlacement());
    if (placementContent instanceof ShowAdPlacementContent) {
        ((ShowAdPlacementContent) placementContent).show(this, new ShowAdListenerAdapter() {
            @Override
            public void onAdStarted(String placementId) {
                // The offer panel is hidden as soon as the video starts.
                spinDialog.setVisibility(View.GONE);            }

            @Override
            public void onAdFinished(String placementId, UnityAds.FinishState finishState) {
                // Any finish state other than SKIPPED, the error state included, requests the
                // reward through claimReward.
                if(finishState == UnityAds.FinishState.SKIPPED)
                {

                }
                else
                {
                    claimReward(activity);
                }



            }
        });
    }
}
}
