// Stand-in for the AdMob SDK: AdListener (obfuscated `a`); every callback is a no-op by default.
package com.google.android.gms.ads;

public abstract class a_2 {
    /** onAdClosed */
    public void a() {
    }

    /** onAdFailedToLoad(errorCode) */
    public void a(int errorCode) {
    }

    /** onAdLeftApplication */
    public void b() {
    }

    /** onAdOpened */
    public void c() {
    }

    /** onAdLoaded */
    public void d() {
    }
}
