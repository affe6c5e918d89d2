// Stand-in for Facebook Audience Network: AdView (banner). The app only declares a field of this type
// (SpinToWin.fbAdView), so it is a plain FrameLayout; no network.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }
}
