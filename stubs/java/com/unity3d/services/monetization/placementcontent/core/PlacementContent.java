// Stand-in for Unity Monetization 3.x: PlacementContent, the content of one placement.
package com.unity3d.services.monetization.placementcontent.core;

public class PlacementContent {
    protected final String placementId;

    public PlacementContent(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public boolean isReady() {
        return true;
    }
}
