package com.dornenix.read.model;

/**
 * Answer to the reward for a watched video (WatchToWin).
 */
public class ArticleResponse extends ApiResponse {

    private String coins;

    public String getCoins() {
        return coins;
    }
}
