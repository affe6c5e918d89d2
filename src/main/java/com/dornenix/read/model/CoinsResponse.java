package com.dornenix.read.model;

/**
 * Answer of ApiService.getCoins (the news-reading credit).
 */
public class CoinsResponse extends ApiResponse {

    private String mainBalance;

    public String getMainBalance() {
        return mainBalance;
    }
}
