// Stand-in for the AdMob SDK: MobileAds; no network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static boolean initialized;

    /** Nothing to set up. */
    public static void initialize(Context context, String appId) {
        initialized = true;
    }
}
