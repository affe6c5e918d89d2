package com.dornenix.read.model;

/**
 * Answer of ApiService.getCoins (the news-reading credit).
 */
public class CoinsResponse {

    private String status;
    private String message;
    private String mainBalance;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getMainBalance() {
        return mainBalance;
    }
}
