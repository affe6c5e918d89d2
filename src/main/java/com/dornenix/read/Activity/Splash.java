package com.dornenix.read.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import b.a.a.a.d_2;

import com.google.firebase.c.c_2;
import com.google.firebase.c.f_2;
import com.google.firebase.c.h_2;
import com.google.firebase.c.u;
import com.dornenix.read.R;
import com.dornenix.read.api.ApiService;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;

/**
 * Start screen: shows two animated images, refreshes remote settings when online, and after a
 * fixed delay opens either the login page or the main screen.
 */
public class Splash extends AppCompatActivity {

    ImageView gif2View, gif1View;
    /**
     * Delay in milliseconds before leaving this screen (3000 = 3 s). It is not tied to the remote
     * reads finishing.
     */
    private final int splashDelayMs = 3000;
    f_2 databaseRef, rootRef;
    f_2 valueRef, serviceRef;
    String fullId, rewardUrl, nativeId, bannerId, appId, rvideoId;
    String unityId, unityPlacement;
    static ApiService appConfig;
    String passbookUrl, playSpinUrl, newsUrl, addMyVideoUrl, cngProfileUrl, deleteVideoUrl, walletHistoryUrl, dataUrl, playVideoUrl, rateUsUrl, shareDisplay,
            playingVideoUrl, watchVideoUrl, redeemArrayUrl, walletCoinUrl, homeDataUrl, authUrl, registerUrl, baseUrl, checkinUrl, claimCheckinUrl, myVideoListUrl, topEarnerUrl, country, pollfishKey, networkUrl, addFeedbackUrl, chatListUrl,
            checkOfferUrl, policyUrl, offerCompleteUrl;
    String appSize = "0";
    String maxClick = "5";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d_2.a(this, new com.crashlytics.android.b_2());
        setContentView(R.layout.activity_splash);
        gif1View = (ImageView) findViewById(R.id.gif1);
        gif2View = (ImageView) findViewById(R.id.gif2);
        com.bumptech.glide.Glide.with(this).load(Integer.valueOf(R.drawable.splash_s)).into(gif1View);
        com.bumptech.glide.Glide.with(this).load(Integer.valueOf(R.drawable.kingo)).into(gif2View);
        // When offline the remote reads are skipped and nothing is written to the preferences
        // here; navigation still happens after the delay.
        if (AdHelper.isOnline(this, true)) {
            loadRemoteConfig();
        }

        // Fires after splashDelayMs whether or not either database read has returned, so their
        // callbacks can still write preferences after the next screen has opened.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return; // the user left the splash before the delay ended
                // A stored user id equal to the empty string sends the user to the login page; any
                // other value goes straight to MainActivity.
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

        // Two independent reads: the service endpoints here and the ad ids below. Neither waits
        // for the other, and their callbacks can arrive in either order.
        databaseRef = h_2.a().c();
        serviceRef = databaseRef.a("AndroidService");
        serviceRef.b(new u() {
            @Override
            public void a(@NonNull c_2 dataSnapshot) {
                authUrl = dataSnapshot.a("auth").a(String.class);
                registerUrl = dataSnapshot.a("register").a(String.class);
                baseUrl = dataSnapshot.a("url").a(String.class);
                checkinUrl = dataSnapshot.a("checkin").a(String.class);
                claimCheckinUrl = dataSnapshot.a("claimcheckin").a(String.class);
                dataUrl = dataSnapshot.a("data").a(String.class);
                playVideoUrl = dataSnapshot.a("PlayVideo").a(String.class);
                playSpinUrl = dataSnapshot.a("PlaySpin").a(String.class);
                playingVideoUrl = dataSnapshot.a("GetPlayingVideo").a(String.class);
                watchVideoUrl = dataSnapshot.a("WatchVideo").a(String.class);
                myVideoListUrl = dataSnapshot.a("MyVideoList").a(String.class);
                addMyVideoUrl = dataSnapshot.a("AddMyVideo").a(String.class);
                rateUsUrl = dataSnapshot.a("RateUs").a(String.class);
                topEarnerUrl = dataSnapshot.a("TopEarner").a(String.class);
                country = dataSnapshot.a("country").a(String.class);
                homeDataUrl = dataSnapshot.a("HomeData").a(String.class);
                // Country code of the device's current locale, for example "US"; it can be empty
                // when the locale has no country.
                String locale = getResources().getConfiguration().locale.getCountry();
                redeemArrayUrl = dataSnapshot.a("RedeemArray").a(String.class);
                walletCoinUrl = dataSnapshot.a("WalletCoin").a(String.class);
                walletHistoryUrl = dataSnapshot.a("WalletHistory").a(String.class);
                cngProfileUrl = dataSnapshot.a("CngProfile").a(String.class);
                passbookUrl = dataSnapshot.a("Passbook").a(String.class);
                newsUrl = dataSnapshot.a("News").a(String.class);
                deleteVideoUrl = dataSnapshot.a("DeleteVideo").a(String.class);
                shareDisplay = dataSnapshot.a("share_display").a(String.class);
                networkUrl = dataSnapshot.a("Network").a(String.class);
                addFeedbackUrl = dataSnapshot.a("AddFeedback").a(String.class);
                chatListUrl = dataSnapshot.a("ChatList").a(String.class);
                policyUrl = dataSnapshot.a("policy").a(String.class);
                checkOfferUrl = dataSnapshot.a("CheckOffer").a(String.class);
                offerCompleteUrl = dataSnapshot.a("OfferComplete").a(String.class);
                appSize = dataSnapshot.a("app_size").a(String.class);
                maxClick = dataSnapshot.a("max_click").a(String.class);

                String newsList = dataSnapshot.a("NewsList").a(String.class);
                String newsCredit = dataSnapshot.a("NewsCredit").a(String.class);
                String moreApps = dataSnapshot.a("GetMoreApps").a(String.class);
                String downloadapps = dataSnapshot.a("DownloadApps").a(String.class);
                String claimDownloadApps = dataSnapshot.a("ClaimDownload").a(String.class);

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
                // max_click must hold a decimal integer string. Integer.valueOf throws otherwise,
                // and the news and download entries after this line are then not stored.
                AppPrefs.setMaxAdClick(Integer.valueOf(maxClick).intValue());

                AppPrefs.setNewsCredit(newsCredit);
                AppPrefs.setNewsList(newsList);
                AppPrefs.setMoreApps(moreApps);
                AppPrefs.setDownloadApps(downloadapps);
                AppPrefs.setClaimDownload(claimDownloadApps);
            }

            // On a failed read nothing is written to the preferences.
            @Override
            public void a(@NonNull com.google.firebase.c.d_2 databaseError) {

            }
        });

        rootRef = h_2.a().c();
        valueRef = rootRef.a("Value");
        valueRef.b(new u() {
            @Override
            public void a(@NonNull c_2 dataSnapshot) {
                unityId = dataSnapshot.a("unity").a(String.class);
                unityPlacement = dataSnapshot.a("unity_placement").a(String.class);
                appId = dataSnapshot.a("app_id").a(String.class);
                bannerId = dataSnapshot.a("banner").a(String.class);
                fullId = dataSnapshot.a("full").a(String.class);
                nativeId = dataSnapshot.a("native").a(String.class);
                rvideoId = dataSnapshot.a("rvideo").a(String.class);
                String fbnative = dataSnapshot.a("fb_native").a(String.class);
                String fbbanner = dataSnapshot.a("fb_banner").a(String.class);
                String fbfull = dataSnapshot.a("fb_full").a(String.class);
                pollfishKey = dataSnapshot.a("pollfish").a(String.class);

                // The ad ids are all stored before initAds runs below.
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
                // Called only after every ad id from this snapshot has been stored, and never when
                // the device was offline at start.
                AdHelper.initAds();
            }

            @Override
            public void a(@NonNull com.google.firebase.c.d_2 databaseError) {

            }
        });
    }


}
