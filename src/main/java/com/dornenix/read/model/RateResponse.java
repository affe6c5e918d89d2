package com.dornenix.read.model;

/**
 * Answer to the rate-us reward (RateUsPage); rewardCoins "0" means no reward.
 */
public class RateResponse extends ApiResponse {

    private String mainBalance;
    private String rewardCoins;

    public String getMainBalance() {
        return mainBalance;
    }

    public String getRewardCoins() {
        return rewardCoins;
    }
}
