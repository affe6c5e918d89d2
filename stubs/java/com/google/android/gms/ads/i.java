// Stand-in for the AdMob SDK: MobileAds (obfuscated name `i`); no network.
package com.google.android.gms.ads;

import android.content.Context;

public class i {
    public static boolean initialized;

    /** initialize(Context, appId): nothing to set up. */
    public static void a(Context context, String appId) {
        initialized = true;
    }
}
