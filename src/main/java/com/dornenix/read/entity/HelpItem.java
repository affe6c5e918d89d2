package com.dornenix.read.entity;

/**
 * One help chat message; status "1" is a reply from support.
 */
public class HelpItem {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
