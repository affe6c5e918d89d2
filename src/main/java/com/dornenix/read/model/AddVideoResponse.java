package com.dornenix.read.model;

/**
 * Answer to adding a video to promote (VideoList).
 */
public class AddVideoResponse extends ApiResponse {

    private String mainBalance;

    public String getMainBalance() {
        return mainBalance;
    }
}
