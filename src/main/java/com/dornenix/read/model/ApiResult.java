package com.dornenix.read.model;

/**
 * Answer of ApiService.getVersion; nothing reads it yet.
 */
public class ApiResult {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
