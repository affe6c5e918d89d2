// Stand-in for the AdMob SDK: reward.RewardedVideoAd; only declared as a field type, never used.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAd {
}
