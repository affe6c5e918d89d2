/*
 * Shows the launch screen, fetches remote settings and then routes to the first real screen.
 * onCreate starts crash reporting and loads two drawables into the image views with Glide. When
 * AdHelper reports a connection, it starts loadRemoteConfig, which issues two one-time Firebase
 * reads: the AndroidService node supplies service endpoints and limits, and the Value node
 * supplies ad ids and then triggers AdHelper.initAds. Both reads write their results only to
 * AppPrefs, the store that later screens read from. Routing runs on a fixed timer that does not
 * wait for either read, so a slow reply can arrive after the next screen is open, and that screen
 * then sees whatever AppPrefs held before.
 */
package com.dornenix.read.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dornenix.read.R;
import com.dornenix.read.api.ApiService;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;

public class Splash extends AppCompatActivity {

    ImageView gif2View, gif1View;
    /**
     * Delay in milliseconds before routing, counted from onCreate and independent of the database
     * reads; 3000 is three seconds of splash.
     */
    private final int splashDelayMs = 3000;
    DatabaseReference databaseRef, rootRef;
    DatabaseReference valueRef, serviceRef;
    String fullId, rewardUrl, nativeId, bannerId, appId, rvideoId;
    String unityId, unityPlacement;
    static ApiService appConfig;
    String passbookUrl, playSpinUrl, newsUrl, addMyVideoUrl, cngProfileUrl, deleteVideoUrl, walletHistoryUrl, dataUrl, playVideoUrl, rateUsUrl, shareDisplay,
            playingVideoUrl, watchVideoUrl, redeemArrayUrl, walletCoinUrl, homeDataUrl, authUrl, registerUrl, baseUrl, checkinUrl, claimCheckinUrl, myVideoListUrl, topEarnerUrl, country, pollfishKey, networkUrl, addFeedbackUrl, chatListUrl,
            checkOfferUrl, policyUrl, offerCompleteUrl;
    /**
     * Defaults that onDataChange replaces with the app_size and max_click children, null included
     * when a child is absent, before either is read.
     */
    String appSize = "0";
    String maxClick = "5";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so crash reporting is already active for the rest of onCreate.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash);
        gif1View = findViewById(R.id.gif1);
        gif2View = findViewById(R.id.gif2);
        // Glide takes the drawable resource id boxed as an Integer and loads it into the view
        // asynchronously, tied to this activity's lifecycle.
        com.bumptech.glide.Glide.with(this).load(Integer.valueOf(R.drawable.splash_s)).into(gif1View);
        com.bumptech.glide.Glide.with(this).load(Integer.valueOf(R.drawable.kingo)).into(gif2View);
        // Offline, no remote read starts and nothing is written to AppPrefs here; the timer below
        // still runs either way.
        if (AdHelper.isOnline(this, true)) {
            loadRemoteConfig();
        }

        // A Handler created without a looper uses the current one, here the main thread's, so the
        // Runnable runs on the UI thread after splashDelayMs whether or not the reads in
        // loadRemoteConfig have finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return; // the user left the splash before the delay ended
                // Routing depends only on the locally stored user id as it is when the timer
                // fires, never on anything fetched from the database.
                if (AppPrefs.getUId().equals("")) {
                    Intent intent = new Intent(Splash.this, LoginPage.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Splash.this, MainActivity.class);
                    startActivity(intent);
                }
                finish(); // back from the next screen leaves the app
            }
        }, splashDelayMs);

    }


    // Reads the service endpoints and ad ids from the database and stores them in the preferences
    private void loadRemoteConfig() {

        // Both references point at the database root. Each listener below is a single-value read,
        // so it fires once with the node's current content and then detaches, and the two reads
        // complete in no fixed order.
        databaseRef = FirebaseDatabase.getInstance().getReference();
        serviceRef = databaseRef.child("AndroidService");
        serviceRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A child missing from the snapshot yields null here, and that null is passed on
                // to the matching AppPrefs setter unchanged.
                authUrl = dataSnapshot.child("auth").getValue(String.class);
                registerUrl = dataSnapshot.child("register").getValue(String.class);
                baseUrl = dataSnapshot.child("url").getValue(String.class);
                checkinUrl = dataSnapshot.child("checkin").getValue(String.class);
                claimCheckinUrl = dataSnapshot.child("claimcheckin").getValue(String.class);
                dataUrl = dataSnapshot.child("data").getValue(String.class);
                playVideoUrl = dataSnapshot.child("PlayVideo").getValue(String.class);
                playSpinUrl = dataSnapshot.child("PlaySpin").getValue(String.class);
                playingVideoUrl = dataSnapshot.child("GetPlayingVideo").getValue(String.class);
                watchVideoUrl = dataSnapshot.child("WatchVideo").getValue(String.class);
                myVideoListUrl = dataSnapshot.child("MyVideoList").getValue(String.class);
                addMyVideoUrl = dataSnapshot.child("AddMyVideo").getValue(String.class);
                rateUsUrl = dataSnapshot.child("RateUs").getValue(String.class);
                topEarnerUrl = dataSnapshot.child("TopEarner").getValue(String.class);
                country = dataSnapshot.child("country").getValue(String.class);
                homeDataUrl = dataSnapshot.child("HomeData").getValue(String.class);
                // Not from the database: the country code of the device's current locale, stored
                // next to the fetched country value.
                String locale = getResources().getConfiguration().locale.getCountry();
                redeemArrayUrl = dataSnapshot.child("RedeemArray").getValue(String.class);
                walletCoinUrl = dataSnapshot.child("WalletCoin").getValue(String.class);
                walletHistoryUrl = dataSnapshot.child("WalletHistory").getValue(String.class);
                cngProfileUrl = dataSnapshot.child("CngProfile").getValue(String.class);
                passbookUrl = dataSnapshot.child("Passbook").getValue(String.class);
                newsUrl = dataSnapshot.child("News").getValue(String.class);
                deleteVideoUrl = dataSnapshot.child("DeleteVideo").getValue(String.class);
                shareDisplay = dataSnapshot.child("share_display").getValue(String.class);
                networkUrl = dataSnapshot.child("Network").getValue(String.class);
                addFeedbackUrl = dataSnapshot.child("AddFeedback").getValue(String.class);
                chatListUrl = dataSnapshot.child("ChatList").getValue(String.class);
                policyUrl = dataSnapshot.child("policy").getValue(String.class);
                checkOfferUrl = dataSnapshot.child("CheckOffer").getValue(String.class);
                offerCompleteUrl = dataSnapshot.child("OfferComplete").getValue(String.class);
                appSize = dataSnapshot.child("app_size").getValue(String.class);
                maxClick = dataSnapshot.child("max_click").getValue(String.class);

                // These five are kept only as locals and go straight to AppPrefs, unlike the
                // values above, which are also held in fields.
                String newsList = dataSnapshot.child("NewsList").getValue(String.class);
                String newsCredit = dataSnapshot.child("NewsCredit").getValue(String.class);
                String moreApps = dataSnapshot.child("GetMoreApps").getValue(String.class);
                String downloadapps = dataSnapshot.child("DownloadApps").getValue(String.class);
                String claimDownloadApps = dataSnapshot.child("ClaimDownload").getValue(String.class);

                AppPrefs.setUrl(baseUrl);
                AppPrefs.setAuth(authUrl);
                AppPrefs.setRegister(registerUrl);
                AppPrefs.setCheckin(checkinUrl);
                AppPrefs.setClaimCheckin(claimCheckinUrl);
                AppPrefs.setData(dataUrl);
                AppPrefs.setPlayVideo(playVideoUrl);
                AppPrefs.setPlaySpin(playSpinUrl);
                AppPrefs.setPlayingVideo(playingVideoUrl);
                AppPrefs.setWatchVideo(watchVideoUrl);
                AppPrefs.setMyVideoList(myVideoListUrl);
                AppPrefs.setAddMyVideo(addMyVideoUrl);
                AppPrefs.setRateUs(rateUsUrl);
                AppPrefs.setTopEarner(topEarnerUrl);
                AppPrefs.setCountry(country);
                AppPrefs.setHomeData(homeDataUrl);
                AppPrefs.setLocale(locale);
                AppPrefs.setRedeemArray(redeemArrayUrl);
                AppPrefs.setWalletCoin(walletCoinUrl);
                AppPrefs.setWalletHistory(walletHistoryUrl);
                AppPrefs.setCngProfileResponse(cngProfileUrl);
                AppPrefs.setPassbook(passbookUrl);
                AppPrefs.setNews(newsUrl);
                AppPrefs.setDeleteVideo(deleteVideoUrl);
                AppPrefs.setNetwork(networkUrl);
                AppPrefs.setAddFeedback(addFeedbackUrl);
                AppPrefs.setChatList(chatListUrl);
                AppPrefs.setPolicy(policyUrl);
                AppPrefs.setCheckOffer(checkOfferUrl);
                AppPrefs.setOfferComplete(offerCompleteUrl);
                AppPrefs.setAppSize(appSize);
                // Integer.valueOf throws NumberFormatException on a missing or non-numeric
                // max_click. That ends this callback here, after all earlier setters have stored
                // their values but before the five below run.
                AppPrefs.setMaxAdClick(Integer.valueOf(maxClick).intValue());

                AppPrefs.setNewsCredit(newsCredit);
                AppPrefs.setNewsList(newsList);
                AppPrefs.setMoreApps(moreApps);
                AppPrefs.setDownloadApps(downloadapps);
                AppPrefs.setClaimDownload(claimDownloadApps);
            }

            // On a cancelled read nothing from the AndroidService node is written to AppPrefs.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        rootRef = FirebaseDatabase.getInstance().getReference();
        valueRef = rootRef.child("Value");
        valueRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Same handling as the service node: absent children become null and are stored as
                // such.
                unityId = dataSnapshot.child("unity").getValue(String.class);
                unityPlacement = dataSnapshot.child("unity_placement").getValue(String.class);
                appId = dataSnapshot.child("app_id").getValue(String.class);
                bannerId = dataSnapshot.child("banner").getValue(String.class);
                fullId = dataSnapshot.child("full").getValue(String.class);
                nativeId = dataSnapshot.child("native").getValue(String.class);
                rvideoId = dataSnapshot.child("rvideo").getValue(String.class);
                String fbnative = dataSnapshot.child("fb_native").getValue(String.class);
                String fbbanner = dataSnapshot.child("fb_banner").getValue(String.class);
                String fbfull = dataSnapshot.child("fb_full").getValue(String.class);
                pollfishKey = dataSnapshot.child("pollfish").getValue(String.class);

                AppPrefs.setUnity(unityId);
                AppPrefs.setUnityPlacement(unityPlacement);
                AppPrefs.setAppId(appId);
                AppPrefs.setBanner(bannerId);
                AppPrefs.setFull(fullId);
                AppPrefs.setNative(nativeId);
                AppPrefs.setRvideo(rvideoId);
                AppPrefs.setPollfish(pollfishKey);

                AppPrefs.setFbNative(fbnative);
                AppPrefs.setFbBanner(fbbanner);
                AppPrefs.setFbFull(fbfull);
                // Called last, once every id from this node has been written to AppPrefs; a
                // cancelled read never reaches it.
                AdHelper.initAds();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }


}
