package com.dornenix.read.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.dornenix.read.Appcontroller;
import com.dornenix.read.R;
import com.dornenix.read.api.ApiFactory;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;
import com.dornenix.read.model.OfferResponse;
import com.dornenix.read.model.TasksResponse;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.Calendar;

public class BumperOffer extends Activity {
    Button spareButton, profileButton;
    static TextView headerView, coinView, descriptionView, helpView;
    RelativeLayout backLayout, scoreLayout, startLayout;
    static Activity activityInstance;
    public static InterstitialAd interstitialAd;
    private static final int REQUEST_CODE_PERMISSIONS = 1990;
    private Boolean permissionsGranted = false;
    public Boolean awaitingClaim = false, interstitialDisplayed = false,  pendingCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);

        initViews();
        requestPermissions();
        if(AdHelper.checkConnection(this, true))
        loadOfferStatus(this);
    }

    void initViews() {
        AdHelper.initAds();
        headerView = findViewById(R.id.txtHeader);
        coinView=findViewById(R.id.txtCoin);
        profileButton = findViewById(R.id.btnProfile);
        scoreLayout = findViewById(R.id.rl_score);
        backLayout = findViewById(R.id.rl_back);
        descriptionView = findViewById(R.id.txtDes);
        helpView = findViewById(R.id.txtHelp);
        activityInstance = this;
        startLayout=findViewById(R.id.btnStart);

        headerView.setText("Bumper Offer");
        headerView.setTypeface(MainActivity.robotoBoldFont);
        coinView.setTypeface(MainActivity.robotoBoldFont);
        coinView.setText(AppPrefs.getMainBalance());

       backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BumperOffer.this,ProfilePage.class);
                startActivity(intent);
            }
        });
        scoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BumperOffer.this,PassBook.class);
                startActivity(intent);
            }
        });
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AdHelper.tooManyTries){
                    showMessageDialog(activityInstance, "Too much tried to complete this task," +
                            " please try tomorrow.");
                }else if (AdHelper.checkConnection(BumperOffer.this, true)) {
                    AdHelper.startTask(BumperOffer.this);
                    loadInterstitialAd();
                }
                }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingCheck){
            pendingCheck = false;
            checkClaimResult();
        }else if (AdHelper.sizeExceeded){
            AdHelper.sizeExceeded = false;
            submitOffer(BumperOffer.this, AdHelper.packageName, AdHelper.claimType);
            AdHelper.claimType = "";
        }
    }

    private void requestPermissions() {
        if (ContextCompat.checkSelfPermission(BumperOffer.this, Manifest.permission.INSTALL_PACKAGES) != PackageManager
                .PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(BumperOffer.this, Manifest.permission.READ_PHONE_STATE) && ActivityCompat.shouldShowRequestPermissionRationale(BumperOffer.this, Manifest.permission.INSTALL_PACKAGES)) {
                permissionsGranted = false; // denied before
            } else {
                ActivityCompat.requestPermissions(BumperOffer.this, new String[]{Manifest.permission
                        .READ_PHONE_STATE, Manifest.permission.INSTALL_PACKAGES}, REQUEST_CODE_PERMISSIONS);
            }
        } else {
            permissionsGranted = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionsGranted = true;
                } else {
                    permissionsGranted = false; // not asked again at once; the next visit asks
                }
                break;
        }
    }

    public void loadInterstitialAd() {
        try {
            interstitialAd = new InterstitialAd(Appcontroller.getOrCreateInstance(),""+AppPrefs.getFbFull());
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    interstitialDisplayed = true;
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    AdHelper.hideLoading();
                    }

                @Override
                public void onAdLoaded(Ad ad) {
                    AdHelper.hideLoading();
                    // Interstitial ad is loaded and ready to be displayed
                    // Show the ad
                    if(AdHelper.checkConnection(BumperOffer.this, true)) {
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        }
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    if (interstitialDisplayed) {
                        interstitialDisplayed = false;
                        onTaskCompleted();
                    }
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Interstitial ad impression logged
                }
            });
            interstitialAd.loadAd();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void onTaskCompleted() {
        if (AdHelper.claimType.equals("0")) {
            pendingCheck = true;
            awaitingClaim = true;
            AppPrefs.setTimer(Calendar.getInstance().getTimeInMillis());
        } else if (AdHelper.claimType.equals("1")) {
            AdHelper.pendingDownload = true;
        }
        AppPrefs.setCClick(AppPrefs.getCClick() + 1);
        AdHelper.resetTask();
    }
    private void checkClaimResult() {
        AdHelper.pendingDownload = false;
        if (AdHelper.claimType.equals("0")){
            if(awaitingClaim) {
                awaitingClaim = false;
                long clickTime = AppPrefs.getTimer();
                long secondsInMilli = 1000;
                // seconds elapsed since the ad was clicked
                long elapsedSeconds = (Calendar.getInstance().getTimeInMillis() - clickTime)/secondsInMilli;
                AppPrefs.setTimer(0L);
                if (elapsedSeconds > 30L) {
                    submitOffer(BumperOffer.this, "", AdHelper.claimType);
                    AdHelper.claimType = "";
                } else {
                    AdHelper.showToast("Fail Try Again...");
                }
            }
        }
    }

    public static void showMessageDialog(final Activity activity, String msg){
        if (activity.isFinishing() || activity.isDestroyed()) return; // the screen is gone
        final Dialog claimDialog = new Dialog(activity);
        claimDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        claimDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        claimDialog.setCancelable(false);
        claimDialog.setContentView(R.layout.claim_dialog1);
        TextView dialogHeader = claimDialog.findViewById(R.id.txtDialogHeaderCliam);
        dialogHeader.setText(msg);
        TextView claimDialogButton = claimDialog.findViewById(R.id.txtClaim);
        claimDialogButton.setText("OK");
        claimDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
                claimDialog.dismiss();
            }
        });
        claimDialog.show();
    }

    public void loadOfferStatus(Context context) {
        AdHelper.showLoading(context);
        LoginPage.apiService = ApiFactory.createApi(AppPrefs.getUrl());
        LoginPage.apiService.checkOffer(AppPrefs.getCheckOffer(),AppPrefs.getUId()).enqueue(new Callback<TasksResponse>() {
            @Override
            public void onResponse(retrofit2.Call<TasksResponse> call, Response<TasksResponse> response) {
                // isSuccessful() reports a successful response, body() returns its body
                if (response.isSuccessful()) {
                    AdHelper.hideLoading();
                    if (response.body().getStatus().equals("false")) {
                        startLayout.setVisibility(View.GONE);
                        showMessageDialog(activityInstance, response.body().getMessage());
                    }else {
                        startLayout.setVisibility(View.VISIBLE);
                        AdHelper.claimType = response.body().getClaimType();
                        descriptionView.setText(response.body().getDescription());
                        helpView.setText(response.body().getHelpText());
                    }
                }else {
                    AdHelper.hideLoading();
                }
            }
            @Override
            public void onFailure(retrofit2.Call<TasksResponse> call, Throwable t) {
                Log.d("CheckError", t.toString());
                AdHelper.hideLoading();
            }
        });
    }

    public static void submitOffer(Context context, String packageName, final String claimType){
        AdHelper.showLoading(context);
        AdHelper.requestInFlight = true;
        LoginPage.apiService=ApiFactory.createApi(AppPrefs.getUrl());
        LoginPage.apiService.claimOffer(AppPrefs.getOfferComplete(),AppPrefs.getUId(),packageName, claimType)
                .enqueue(new Callback<OfferResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<OfferResponse> call, Response<OfferResponse> response) {
                        if (response.isSuccessful()) {
                            AdHelper.hideLoading();
                            if (response.body().getStatus().equals("true")) {
                                showMessageDialog(activityInstance, response.body().getMessage());
                            }else {
                                showMessageDialog(activityInstance, response.body().getMessage());
                            }
                        }else {
                            AdHelper.hideLoading();
                        }
                    }
                    @Override
                    public void onFailure(retrofit2.Call<OfferResponse> call, Throwable t) {
                        Log.d("CheckError", t.toString());
                        AdHelper.hideLoading();
                    }
                });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
