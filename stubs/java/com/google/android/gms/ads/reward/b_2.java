// Stand-in for the AdMob SDK: reward.RewardedVideoAd (obfuscated `b`); only declared as a field type, never used.
package com.google.android.gms.ads.reward;

public interface b_2 {
}
