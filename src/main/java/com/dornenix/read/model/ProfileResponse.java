package com.dornenix.read.model;

/**
 * Answer to a profile update, with or without a photo (ProfilePage). rewardCoins is
 * null when the update gives no reward.
 */
public class ProfileResponse extends ApiResponse {

    private String rewardCoins;
    private String mainBalance;
    private String pImage;

    public String getRewardCoins() {
        return rewardCoins;
    }

    public String getMainBalance() {
        return mainBalance;
    }

    public String getPImage() {
        return pImage;
    }
}
