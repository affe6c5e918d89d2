package com.dornenix.read.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenix.read.R;
import com.dornenix.read.api.ApiFactory;
import com.dornenix.read.api.ApiService;
import com.dornenix.read.model.AppDetailResponse;
import com.dornenix.read.model.DownloadResponse;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Shows one offer and lets the user open its store page. After an install it counts down hour
 * hours from the recorded time before the claim button appears.
 */
public class MoreCoinInfoActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView backImage, logoImage;
    LinearLayout mainLayout, bannerLayout;
    TextView headerText, appNameText, infoText;
    /**
     * These are static so the static recordPackageDownload and startCountdown can reach them
     * without an instance. They point to the views of the most recently created instance.
     */
    static TextView coinsText, claimButton;
    public Dialog dialog;
    static long remainingMillis, currentMillis, endMillis;
    static TextView downloadButton;
    static String keyId = "Key_id";
    static String keyPackageName = "Key_packagename";
    /**
     * Set in onCreate; recordPackageDownload shows its loader on this context.
     */
    static Context context;
    static String id, name, coin, packageName, logo, playStore, desc, status, datetime, currentDatetime, hour;
    static TextView hourTensText, hourOnesText, minuteTensText, minuteOnesText, secondTensText, secondOnesText;
    static CountDownTimer countDownTimer;
    static LinearLayout timeLayout;
    static ApiService apiService;
    static String timerStatus = "";
    static String lastStatus, lastMessage;

    static void restartCountdown() {
        startCountdown();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_coin_info);
        bannerLayout = findViewById(R.id.banner1); // find id banner layout
        context = this;
        // All extras are read as strings. status, datetime, currentdatetime and hour feed the
        // status check and startCountdown, so a missing one fails there.
        id = getIntent().getStringExtra("id"); // Receives particular apps details from previous page
        name = getIntent().getStringExtra("name");
        coin = getIntent().getStringExtra("coin");
        packageName = getIntent().getStringExtra("package_name");
        logo = getIntent().getStringExtra("logo");
        playStore = getIntent().getStringExtra("play_store");
        desc = getIntent().getStringExtra("desc");
        status = getIntent().getStringExtra("status");
        datetime = getIntent().getStringExtra("datetime");
        currentDatetime = getIntent().getStringExtra("currentdatetime");
        hour = getIntent().getStringExtra("hour");
        mainLayout = findViewById(R.id.ll_MainLayout);
        headerText = findViewById(R.id.header);
        logoImage = findViewById(R.id.logo);
        downloadButton = findViewById(R.id.download);
        claimButton = findViewById(R.id.claim);
        appNameText = findViewById(R.id.appname);
        timeLayout = findViewById(R.id.time);
        infoText = findViewById(R.id.info);
        coinsText = findViewById(R.id.coins);
        coinsText.setText("Get " + coin + " ");
        hourTensText = findViewById(R.id.h_1); //find id hours left text
        hourOnesText = findViewById(R.id.h_2); //find id hours right text
        minuteTensText = findViewById(R.id.m_1); //find id minutes left text
        minuteOnesText = findViewById(R.id.m_2); //find id minutes right text
        secondTensText = findViewById(R.id.s_1); //find id seconds left text
        secondOnesText = findViewById(R.id.s_2); //find id seconds right text
        AdHelper.loadBanner(bannerLayout, this);
        backImage = findViewById(R.id.back);
        headerText.setText(name);
        Picasso.get()
                .load(AppPrefs.getUrl() + logo)
                .placeholder(R.mipmap.ic_launcher).fit()
                .into(logoImage);
        appNameText.setText(name);
        infoText.setText(desc);
        // "1" means the install is already recorded, so the download button is hidden and the
        // timer runs from the stored datetime. A null status throws here.
        if (status.equals("1")) {
            downloadButton.setVisibility(View.GONE);
            timeLayout.setVisibility(View.VISIBLE);
            startCountdown();
        } else {
            timeLayout.setVisibility(View.GONE);
        }

        backImage.setOnClickListener(this); //For close button
        downloadButton.setOnClickListener(this); //For download button
        claimButton.setOnClickListener(this); //For claim button

    }

    @Override
    public void onClick(View view) {
        if (view == backImage) {//For back button
            onBackPressed();
        } else if (view == downloadButton) {//For download button
            // Set only on this path; the store fallback in onClaimClicked does not set it.
            AdHelper.pendingDownload = true;
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(playStore));//Adds to the intent which app should handle the intent
            startActivity(webIntent);//Starts an activity without waiting for it to finish
        }else if (view == claimButton) {//For claim button
            onClaimClicked();
        }
    }

    private void claimReward() {
        AdHelper.showLoader(MoreCoinInfoActivity.this);
        Log.d("ClaimDownload", AppPrefs.getClaimDownload());
        apiService = ApiFactory.createApi(AppPrefs.getUrl());
        // Sends the offer id from the intent; this runs only once the package is found installed.
        apiService.claimDownload(AppPrefs.getClaimDownload(), AppPrefs.getUId(), id).enqueue(new Callback<AppDetailResponse>() {
            @Override
            public void onResponse(Call<AppDetailResponse> call, Response<AppDetailResponse> response) {
                AdHelper.dismissLoader();
                if (response.body() == null) return; // an error status has no body: nothing claimed
                // The message and balance are taken from the body whatever the status, so the
                // stored balance always follows the server reply. A failed call changes nothing.
                if (response.body().getStatus().equals("true")) {
                    showClaimDialog(getString(R.string.claim), response.body().getMessage());
                    AppPrefs.setMainBalance(response.body().getBalance());
                } else {
                    showClaimDialog(getString(R.string.claim), response.body().getMessage());
                    AppPrefs.setMainBalance(response.body().getBalance());
                }
            }

            @Override
            public void onFailure(Call<AppDetailResponse> call, Throwable t) {
                AdHelper.dismissLoader();
            }
        });
    }

    private void showClaimDialog(String title, String message) {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.quiz_time);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView messageText = dialog.findViewById(R.id.tv_Msg);
        TextView okButton = dialog.findViewById(R.id.tv_ok);
        TextView titleText = dialog.findViewById(R.id.tv_title);
        messageText.setText(message);
        titleText.setText(title);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //On claim button
    private void onClaimClicked() {
        // Claiming needs the app installed. Otherwise the user is sent to its store page instead.
        if (isPackageInstalled(packageName)) {//if app is available within device
            claimReward();
        } else {  //if app is not available within device
            try {
                //Adds to the intent which app should handle the intent and set with package_name
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (Exception e) {
                //if the market link can't be opened, use the play store link
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playStore)));
                e.printStackTrace();
            }
        }
    }

    //Checks the app whether it is installed in device with package name
    private boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            // Only whether NameNotFoundException is thrown matters here; the returned info is
            // ignored.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //Detect user action (downloading particular app)
    public static void recordPackageDownload(String packageName) {
        // Reports an install of packageName to the server and, on a "true" status, starts the
        // timer from the server's date.
        AdHelper.showLoader(context);
        apiService = ApiFactory.createApi(AppPrefs.getUrl());
        apiService.reportInstall(AppPrefs.getDownloadApps(), AppPrefs.getUId(), packageName, AppPrefs.getMImei(), AppPrefs.getMImei2()).enqueue(new Callback<DownloadResponse>() {
            @Override
            public void onResponse(Call<DownloadResponse> call, Response<DownloadResponse> response) {
                AdHelper.dismissLoader();
                // The id/package pair is added and saved on any response, before the status is
                // checked; only the timer depends on "true".
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(keyId, id);
                hashMap.put(keyPackageName, packageName);
                AdHelper.packageList.add(hashMap);
                AppPrefs.setPackageList(AdHelper.packageList);
                Log.d("packageData", "ppppppp" + AdHelper.packageList);
                if (response.body() != null && response.body().getStatus().equals("true")) {
                    String dt = response.body().getDate(); //gets current date
                    // Strips the /Date( and )/ wrapper, leaving just the digits inside for
                    // formatDate.
                    String dateMillis = dt.replace("/Date(", "").replace(")/", "");//strips the /Date( )/ wrapper
                    // Both fields get the same instant, so remainingMillis comes to exactly hour
                    // hours; with hour "2" that is 7,200,000 ms.
                    datetime = AdHelper.formatDate(dateMillis, "yyyy-MM-dd HH:mm:ss"); //formats as date and time
                    currentDatetime = AdHelper.formatDate(dateMillis, "yyyy-MM-dd HH:mm:ss"); //formats as date and time
                    downloadButton.setVisibility(View.GONE); // hide download button
                    timeLayout.setVisibility(View.VISIBLE); //show time layout
                    restartCountdown();
                    Log.d("datetime", currentDatetime);
                }
            }

            @Override
            public void onFailure(Call<DownloadResponse> call, Throwable t) {
                AdHelper.dismissLoader();
            }
        });
    }

    //Starts the countdown until the reward can be claimed
    private static void startCountdown() {
        // Both stored strings must match this pattern. The end time is datetime plus hour hours,
        // measured against currentDatetime rather than the device clock.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dateTime = sdf.parse(datetime);
            Date dateCurrent = sdf.parse(currentDatetime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateTime);
            // Example: datetime 10:00:00, hour "24" and currentDatetime 15:30:00 on the same day
            // give an end of 10:00:00 the next day and remainingMillis 66,600,000 (18 h 30 min).
            calendar.add(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
            endMillis = calendar.getTime().getTime();
            currentMillis = dateCurrent.getTime();
            // A value of zero or less makes CountDownTimer call onFinish at once, so an expired
            // wait shows the claim button immediately. Ticks come every 1000 ms.
            remainingMillis = endMillis - currentMillis;
            Log.d("diffff", String.valueOf(remainingMillis));

        } catch (ParseException e) {
            // On a parse failure, remainingMillis keeps the value left by the previous countdown,
            // since it is static.
            e.printStackTrace();
        }
        //Initilise countdowntimer
        if (countDownTimer != null) countDownTimer.cancel(); // one timer writes into the views
        countDownTimer = new CountDownTimer(remainingMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished); //gets days till finished from milliseconds
                long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)); //gets seconds till finished from milliseconds
                // Hours are taken within a day (0–23), minutes within an hour and seconds within a
                // minute; 66,600,000 ms shows 18:30:00.
                long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished)); //gets hours till finished from milliseconds
                long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)); //gets minutes till finished from milliseconds

                String secondsString, minutesString, hoursString;
                // Padding makes each string at least two characters, so charAt(1) below never
                // fails; "09" puts 0 in the tens view and 9 in the ones view.
                if (seconds < 10) {//less than 10 seconds displays 0 before (00:00:09)
                    secondsString = "0" + (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                } else {//10 seconds or more displays (00:00:12)
                    secondsString = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                }
                if (hours < 10) {//less than 10 hours displays 0 before (09:00:00)
                    hoursString = "0" + (TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished)));

                } else {//10 hours or more displays (12:00:00)
                    hoursString = String.valueOf(TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished)));
                }
                if (minutes < 10) {//less than 10 minutes displays 0 before (00:09:00)
                    minutesString = "0" + (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)));

                } else {//10 minutes or more displays (00:12:00)
                    minutesString = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)));
                }

                if (days == 0) {//remaining time as hh:mm:ss, not used
                    String diff = hoursString + ":" + minutesString + ":" + secondsString;
                }
                //each part is split into two digits (ex:00:00:00)
                hourTensText.setText("" + hoursString.charAt(0));
                hourOnesText.setText("" + hoursString.charAt(1));
                minuteTensText.setText("" + minutesString.charAt(0));
                minuteOnesText.setText("" + minutesString.charAt(1));
                secondTensText.setText("" + secondsString.charAt(0));
                secondOnesText.setText("" + secondsString.charAt(1));
                // Only onFinish sets "Complete", and each tick resets it.
                timerStatus = "";
            }
            //When countdowntimer finish Timelayout is gone and claimbutton is Visible
            @Override
            public void onFinish() {
                timerStatus = "Complete";
                timeLayout.setVisibility(View.GONE);//From time layout gone state
                claimButton.setVisibility(View.VISIBLE); //visible state for claimButton when countdowntimer finish
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // The timer is static and writes into static views, so it is stopped before leaving;
        // otherwise it keeps ticking after this screen closes.
        if (countDownTimer != null)
            countDownTimer.cancel();//if countdowntimer is not equal to null countdowntimer will be cancelled for back button

        super.onBackPressed();
    }

}
