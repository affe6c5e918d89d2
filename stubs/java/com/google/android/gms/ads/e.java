// Stand-in for the AdMob SDK: the class obfuscated as `e`. The app only declares fields of this type
// (SpinToWin, RDNews), so it is a plain FrameLayout; no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class e extends FrameLayout {

    public e(Context context) {
        super(context);
    }
}
