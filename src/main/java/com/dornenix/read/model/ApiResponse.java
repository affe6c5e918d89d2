package com.dornenix.read.model;

/**
 * Answer to deleting a promoted video (VideoListAdapter).
 */
public class ApiResponse {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
