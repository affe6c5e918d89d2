// Stand-in for Unity Monetization 3.x: UnityMonetization; no network.
// initialize() with a game id reports the default placements "video" and "rewardedVideo" ready (posted on the
// main looper); with an empty game id it reports INVALID_ARGUMENT. After that every placement is ready and
// holds a ShowAdPlacementContent.
package com.unity3d.services.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public final class UnityMonetization {
    public enum PlacementContentState { READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL }

    private static final String[] DEFAULT_PLACEMENTS = {"video", "rewardedVideo"};
    private static boolean initialized;

    private UnityMonetization() {
    }

    public static void initialize(Activity activity, final String gameId, final IUnityMonetizationListener listener,
                                  boolean testMode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (gameId == null || gameId.trim().isEmpty() || gameId.equals("null")) {
                    if (listener != null) {
                        listener.onUnityServicesError(UnityServices.UnityServicesError.INVALID_ARGUMENT,
                                "Unity Monetization cannot be initialized with an empty game id");
                    }
                    return;
                }
                initialized = true;
                if (listener == null) return;
                for (String placementId : DEFAULT_PLACEMENTS) {
                    listener.onPlacementContentReady(placementId, getPlacementContent(placementId));
                }
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady(String placementId) {
        return initialized && placementId != null && !placementId.isEmpty();
    }

    public static PlacementContent getPlacementContent(String placementId) {
        if (!isReady(placementId)) return null;
        return new ShowAdPlacementContent(placementId);
    }
}
