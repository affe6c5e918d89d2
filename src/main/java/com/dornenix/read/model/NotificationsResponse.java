package com.dornenix.read.model;

import com.dornenix.read.data.VideoItem;
import java.util.List;

/**
 * The user's promoted videos (VideoList); coinPerView is a decimal integer string.
 */
public class NotificationsResponse extends ApiResponse {

    private String coinPerView;
    private List<VideoItem> videos;

    public String getCoinPerView() {
        return coinPerView;
    }

    public List<VideoItem> getVideos() {
        return videos;
    }
}
