package com.dornenix.read.model;

/**
 * Answer to adding a video to promote (VideoList).
 */
public class AddVideoResponse {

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
