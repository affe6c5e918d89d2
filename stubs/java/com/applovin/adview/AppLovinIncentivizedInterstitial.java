// Stand-in for the AppLovin SDK: AppLovinIncentivizedInterstitial (rewarded video); no network, no video.
// preload() reports adReceived; show() reports, in order: adDisplayed, videoPlaybackBegan, userRewardVerified,
// videoPlaybackEnded(100%, fully watched), adHidden. All posted on the main looper.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinErrorCodes;

import java.util.HashMap;
import java.util.Map;

public class AppLovinIncentivizedInterstitial {
    private static long nextAdId = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AppLovinAd preloadedAd;

    private AppLovinIncentivizedInterstitial() {
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(final AppLovinAdLoadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final long id;
                synchronized (AppLovinIncentivizedInterstitial.class) {
                    id = nextAdId++;
                }
                preloadedAd = new AppLovinAd() {
                    @Override
                    public long getAdIdNumber() {
                        return id;
                    }
                };
                // Preloading always succeeds here, whereas the SDK can instead report
                // failedToReceiveAd, for example with NO_FILL.
                if (listener != null) listener.adReceived(preloadedAd);
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return preloadedAd != null;
    }

    /**
     * The context and clickListener are ignored, so adClicked is never called. The whole callback
     * sequence runs in one main-looper post with no video shown, so the user can never close it
     * early as they can in the SDK.
     */
    public void show(Context context, final AppLovinAdRewardListener rewardListener,
                     final AppLovinAdVideoPlaybackListener videoListener,
                     final AppLovinAdDisplayListener displayListener,
                     final AppLovinAdClickListener clickListener) {
        final AppLovinAd ad = preloadedAd;
        preloadedAd = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    if (rewardListener != null) {
                        rewardListener.validationRequestFailed(null, AppLovinErrorCodes.INCENTIVIZED_NO_AD_PRELOADED);
                    }
                    return;
                }
                if (displayListener != null) displayListener.adDisplayed(ad);
                if (videoListener != null) videoListener.videoPlaybackBegan(ad);
                if (rewardListener != null) {
                    Map<String, String> response = new HashMap<>();
                    response.put("currency", "Coins");
                    response.put("amount", "1");
                    rewardListener.userRewardVerified(ad, response);
                }
                if (videoListener != null) videoListener.videoPlaybackEnded(ad, 100.0, true);
                if (displayListener != null) displayListener.adHidden(ad);
            }
        });
    }
}
