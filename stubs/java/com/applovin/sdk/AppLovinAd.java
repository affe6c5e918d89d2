// Stand-in for the AppLovin SDK: AppLovinAd (the ad handed to listeners).
package com.applovin.sdk;

public interface AppLovinAd {
    long getAdIdNumber();
}
