// Stand-in for Facebook Audience Network: InterstitialAd; no network.
// loadAd() reports onAdLoaded (posted on the main looper); show() opens AudienceNetworkActivity, a full-screen
// placeholder ad the user can click ("Open ad": onAdClicked) and close ("Close" or back: onInterstitialDismissed).
package com.facebook.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        listener = adListener;
    }

    InterstitialAdListener getListener() {
        return listener;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                loaded = true;
                if (listener != null) listener.onAdLoaded(InterstitialAd.this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows the loaded ad once; returns false when none is loaded. */
    public boolean show() {
        if (!loaded || destroyed) return false;
        loaded = false;
        AudienceNetworkActivity.showing = this;
        Intent intent = new Intent(context, AudienceNetworkActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
