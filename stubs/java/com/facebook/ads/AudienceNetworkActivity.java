// Stand-in for Facebook Audience Network: the full-screen activity an interstitial is shown in.
// Shows a placeholder "Ad"; "Open ad" reports onAdClicked, "Close" (or back) reports onInterstitialDismissed.
// Must be declared in the manifest. No network.
package com.facebook.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a placeholder full-screen ad for the InterstitialAd left in showing, which onCreate takes
 * and clears; reportDismissed makes Close, back and onDestroy report onInterstitialDismissed at
 * most once.
 */
public class AudienceNetworkActivity extends Activity {
    static InterstitialAd showing;

    private InterstitialAd ad;
    private boolean dismissed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = showing;
        showing = null;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView label = new TextView(this);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        Button open = new Button(this);
        open.setText("Open ad");
        Button close = new Button(this);
        close.setText("Close");
        root.addView(label);
        root.addView(open);
        root.addView(close);
        setContentView(root);

        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad != null && ad.getListener() != null) ad.getListener().onAdClicked(ad);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if (ad != null && ad.getListener() != null) {
            ad.getListener().onInterstitialDisplayed(ad);
            ad.getListener().onLoggingImpression(ad);
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    protected void onDestroy() {
        reportDismissed();
        super.onDestroy();
    }

    private void dismiss() {
        reportDismissed();
        finish();
    }

    private void reportDismissed() {
        if (dismissed) return;
        dismissed = true;
        if (ad != null && ad.getListener() != null) ad.getListener().onInterstitialDismissed(ad);
    }
}
