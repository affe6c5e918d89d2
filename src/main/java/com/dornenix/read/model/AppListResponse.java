package com.dornenix.read.model;

/**
 * The video to watch next (WatchToWin).
 */
public class AppListResponse extends ApiResponse {

    private Video video;

    public Video getVideo() {
        return video;
    }

    /**
     * yLink is the YouTube id the player cues; videoId is sent with the reward.
     */
    public static class Video {

        private String yLink;
        private String videoId;

        public String getYLink() {
            return yLink;
        }

        public String getVideoId() {
            return videoId;
        }
    }
}
