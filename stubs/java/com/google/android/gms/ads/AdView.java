// Stand-in for the AdMob SDK: AdView. The app only declares fields of this type
// (SpinToWin, RDNews), so it is a plain FrameLayout; no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }
}
