package com.dornenix.read.model;

import com.dornenix.read.data.VideoItem;
import java.util.List;

/**
 * The user's promoted videos (VideoList); coinPerView is a decimal integer string.
 */
public class NotificationsResponse {

    private String status;
    private String message;
    private String coinPerView;
    private List<VideoItem> videos;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCoinPerView() {
        return coinPerView;
    }

    public List<VideoItem> getVideos() {
        return videos;
    }
}
