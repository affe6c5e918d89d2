package com.dornenix.read.model;

/**
 * Answer to reporting a partner-app install (MoreCoinInfoActivity); date is "/Date(millis)/".
 */
public class DownloadResponse {

    private String status;
    private String date;

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }
}
