// Stand-in for Facebook Audience Network: AdView (banner), a plain FrameLayout showing "Ad"; no network.
// loadAd() reports onAdLoaded and onLoggingImpression to the listener, posted on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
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
                if (destroyed || listener == null) return;
                listener.onAdLoaded(AdView.this);
                listener.onLoggingImpression(AdView.this);
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
