package com.dornenix.read;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.dornenix.read.prefs.AppPrefs;

public class AdManager {
    public static com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    public static InterstitialAd facebookInterstitial;
    public static Boolean adMobFailed = false;
    public static  Boolean adMobEnabled = true;
    public static Boolean facebookFailed = false;

    // Shows the AdMob interstitial, falling back to Facebook after a failed AdMob load
    public static void showAdMobInterstitial(){
        try {
            if (adMobInterstitial.isLoaded()){
                adMobInterstitial.show();
                loadAdMobInterstitial();
            }else if (adMobFailed){
                adMobFailed = false;
                showFacebookInterstitial();
                loadAdMobInterstitial();
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void showFacebookInterstitial(){
        try {
            if (facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
                loadFacebookInterstitial();
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void loadAdMobInterstitial(){
        try {
            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(Appcontroller.getOrCreateInstance());
             String id = AppPrefs.getFull();
            adMobInterstitial.setAdUnitId(id);
            AdRequest adRequest = new AdRequest.Builder().build();
            adMobInterstitial.loadAd(adRequest);
            adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adMobFailed = true;
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                }
            });

      }catch (Exception e){
            e.printStackTrace();
        }
    }

   public static void showFacebookOrRetry(){
       try {
           if (facebookInterstitial.isAdLoaded()) {
               facebookInterstitial.show();
               loadFacebookInterstitial();
           }else if (facebookFailed){
               facebookFailed = false;
               reloadAdMobInterstitial();
               loadFacebookInterstitial();
           }
       }catch (NullPointerException e){
               e.printStackTrace();
       }catch (Exception e){
               e.printStackTrace();
           }
      }

   public static void reloadAdMobInterstitial(){
       try {
           if (adMobInterstitial.isLoaded()) {
               adMobInterstitial.show();
               loadAdMobInterstitial();
           }
       }catch (NullPointerException e){
           e.printStackTrace();
       }catch (Exception e){
           e.printStackTrace();
       }
       }

       public static void loadFacebookInterstitial(){
        try {
            facebookInterstitial = new InterstitialAd(Appcontroller.getOrCreateInstance(), AppPrefs.getFbFull());
            facebookInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }
                @Override
                public void onInterstitialDismissed(Ad ad) {
                }
                @Override
                public void onError(Ad ad, AdError adError) {
                    facebookFailed = true;
                }
                @Override
                public void onAdLoaded(Ad ad) {
                }
                @Override
                public void onAdClicked(Ad ad) {
                }
                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            facebookInterstitial.loadAd();
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
       }


}
