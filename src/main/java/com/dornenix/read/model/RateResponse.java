package com.dornenix.read.model;

/**
 * Answer to the rate-us reward (RateUsPage); rewardCoins "0" means no reward.
 */
public class RateResponse {

    private String status;
    private String message;
    private String mainBalance;
    private String rewardCoins;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getMainBalance() {
        return mainBalance;
    }

    public String getRewardCoins() {
        return rewardCoins;
    }
}
