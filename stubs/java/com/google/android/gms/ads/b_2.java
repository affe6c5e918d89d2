// Stand-in for the AdMob SDK: AdLoader (obfuscated `b`); only declared as a field type, never used.
package com.google.android.gms.ads;

public class b_2 {
}
