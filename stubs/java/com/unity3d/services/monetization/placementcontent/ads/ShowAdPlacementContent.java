// Stand-in for Unity Monetization 3.x: ShowAdPlacementContent (a video ad); no video.
// show() reports onAdStarted and then onAdFinished(COMPLETED), posted on the main looper.
package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class ShowAdPlacementContent extends PlacementContent {

    public ShowAdPlacementContent(String placementId) {
        super(placementId);
    }

    public void show(Activity activity, final IShowAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onAdStarted(placementId);
                listener.onAdFinished(placementId, UnityAds.FinishState.COMPLETED);
            }
        });
    }
}
