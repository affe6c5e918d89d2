package com.dornenix.read.model;

/**
 * Answer to claiming a partner app's coins (MoreCoinInfoActivity).
 */
public class AppDetailResponse {

    private String status;
    private String message;
    private String balance;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getBalance() {
        return balance;
    }
}
