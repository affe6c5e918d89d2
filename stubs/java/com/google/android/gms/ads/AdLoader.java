// Stand-in for the AdMob SDK: AdLoader; only declared as a field type, never used.
package com.google.android.gms.ads;

public class AdLoader {
}
