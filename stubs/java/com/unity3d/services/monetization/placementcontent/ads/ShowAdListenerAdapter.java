// Stand-in for Unity Monetization 3.x: ShowAdListenerAdapter (empty IShowAdListener).
package com.unity3d.services.monetization.placementcontent.ads;

import com.unity3d.ads.UnityAds;

public abstract class ShowAdListenerAdapter implements IShowAdListener {
    @Override
    public void onAdStarted(String placementId) {
    }

    @Override
    public void onAdFinished(String placementId, UnityAds.FinishState withState) {
    }
}
