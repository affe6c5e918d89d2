// Stand-in for the AdMob SDK: formats.UnifiedNativeAd; only a list element type, never filled.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
}
