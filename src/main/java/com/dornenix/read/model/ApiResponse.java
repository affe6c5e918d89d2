package com.dornenix.read.model;

/**
 * Status and message of every answer; also the answer to deleting a promoted video (VideoListAdapter).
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
