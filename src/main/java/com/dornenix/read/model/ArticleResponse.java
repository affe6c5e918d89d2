package com.dornenix.read.model;

/**
 * Answer to the reward for a watched video (WatchToWin).
 */
public class ArticleResponse {

    private String status;
    private String message;
    private String coins;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCoins() {
        return coins;
    }
}
