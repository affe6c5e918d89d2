/*
 * Sends the user to the store listing and grants a rate-us reward only when they come back at
 * least 16 seconds later. Tapping rate stores a timestamp in AppPrefs and sets isRatePending.
 * onResume then runs checkRateReward, which clears both and, if enough time has passed and the
 * network is up, posts the claim to the server. The response updates the stored and shown balance
 * and opens the shared dialog, playing the sound only when coins were granted.
 */
package com.dornenix.read.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenix.read.R;
import com.dornenix.read.api.ApiFactory;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;
import com.dornenix.read.model.RateResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Calendar;

public class RateUsPage extends AppCompatActivity {

    TextView contentText,headerText,coinText,dialogHeaderText,claimText;
    RelativeLayout backLayout,rateLayout,scoreLayout,claimLayout;
    Button profileButton,rateButton;
    View dialogView;
    MediaPlayer rewardSound;
    /**
     * Set by a rate tap and consumed by the next onResume, so returning from other screens such as
     * profile or passbook makes no claim.
     */
    boolean isRatePending = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_rate_us_page);

        rateLayout = findViewById(R.id.rate1);
        contentText = findViewById(R.id.txt_content);
        headerText = findViewById(R.id.txtHeader);
        coinText = findViewById(R.id.txtCoin);
        backLayout = findViewById(R.id.rl_back);
        profileButton = findViewById(R.id.btnProfile);
        scoreLayout = findViewById(R.id.rl_score);
        rateButton = findViewById(R.id.btnRate);
        dialogView = findViewById(R.id.inDialog);
        claimLayout = findViewById(R.id.btnClaim);
        dialogHeaderText = findViewById(R.id.txtDialogHeaderCliam);
        claimText = findViewById(R.id.txtClaim);
        contentText.setText(AppPrefs.getRateMsg());
        coinText.setText(AppPrefs.getMainBalance());
        rewardSound = MediaPlayer.create(RateUsPage.this, R.raw.bc);

        Intent i = getIntent();
        String title = i.getStringExtra("title");
        headerText.setText(title);
        headerText.setTypeface(MainActivity.robotoBoldFont);
        coinText.setTypeface(MainActivity.robotoBoldFont);

        if (AdHelper.isNetworkAvailable(this, true)) {

            //Banner ad
            AdHelper.showBanner(findViewById(R.id.banner), RateUsPage.this);
            AdHelper.loadNativeAd(RateUsPage.this, findViewById(R.id.fl_adplaceholder));
        }

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to rateLayout's listener so both controls run the same flow.
                rateLayout.performClick();
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market scheme opens an installed store app; when none handles it,
                // ActivityNotFoundException falls back to the store's web page. The pending flag
                // and timestamp are set after either launch.
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                }

                isRatePending = true;
                saveRateTimestamp();
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RateUsPage.this, ProfilePage.class);
                startActivity(intent);
            }
        });

        scoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RateUsPage.this, PassBook.class);
                startActivity(intent);
            }
        });

        claimLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogView.setVisibility(View.GONE);
            }
        });
    }

    private void saveRateTimestamp(){

        AppPrefs.setTimerKey2(Calendar.getInstance().getTimeInMillis());
    }

    /**
     * The elapsed time uses integer division. Example: a return at 15.9 seconds gives 15900/1000 =
     * 15, which is not over 15, so no claim is made; a return at 16 seconds gives 16 and claims.
     * The flag and stored timestamp are cleared before the check, so a short visit cancels the
     * attempt and needs another tap. additionSeconds is 0 and changes nothing.
     */
    private void checkRateReward(){

        if (isRatePending){

            isRatePending = false;
            long timerStart = AppPrefs.getTimerKey2();
            long additionSeconds = 0;
            long currentTime = Calendar.getInstance().getTimeInMillis();
            long elapsedSeconds =  (currentTime-timerStart)/1000 + additionSeconds;
            AppPrefs.setTimerKey2(0);

            if (elapsedSeconds > 15){
                if (AdHelper.isNetworkAvailable(this, true)) {
                    claimRateReward();
                }
            }
        }
    }

    private void claimRateReward(){

        AdHelper.showProgress(RateUsPage.this);
        LoginPage.apiService = ApiFactory.createApi(AppPrefs.getUrl());

        // The endpoint comes from AppPrefs.getRateUs() and the only other argument is the user id.
        LoginPage.apiService.rateUs(AppPrefs.getRateUs(),AppPrefs.getUId()).enqueue(new Callback<RateResponse>() {

            @Override
            public void onResponse(Call<RateResponse> call, Response<RateResponse> response) {
                if (response.isSuccessful()) {
                    AdHelper.hideProgress();
                    if (response.body().getStatus().equals("false")) {
                        Toast.makeText(RateUsPage.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        AppPrefs.setMainBalance(response.body().getMainBalance());
                        coinText.setText(response.body().getMainBalance());
                        // A reward of "0" coins reuses the dialog as a plain message with an OK
                        // button; any other value plays the sound and offers Claim.
                        if (response.body().getRewardCoins().equals("0")){
                            dialogView.setVisibility(View.VISIBLE);
                            dialogHeaderText.setText(response.body().getMessage());
                            claimText.setText("OK");
                        }
                        else {
                            rewardSound.start(); // Play reward sound
                            dialogView.setVisibility(View.VISIBLE);
                            dialogHeaderText.setText("Congratulation you got " + response.body().getRewardCoins() + " coins by rate us");
                            claimText.setText("Claim");
                        }
                    }
                }
                else {
                    AdHelper.hideProgress();
                }
            }

            @Override
            public void onFailure(Call<RateResponse> call, Throwable t) {
                AdHelper.hideProgress();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        checkRateReward();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy(){
        // The player is stopped and released once the screen is destroyed.
        rewardSound.stop();
        rewardSound.release();
        super.onDestroy();
    }
}
