// Stand-in for Facebook Audience Network: Ad (the ad object handed to listeners); no network.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void loadAd();

    void destroy();
}
