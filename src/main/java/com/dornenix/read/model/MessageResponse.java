package com.dornenix.read.model;

/**
 * Answer to sending a help message (HelpSupport).
 */
public class MessageResponse {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
