package com.dornenix.read.model;

/**
 * Answer to claiming a partner app's coins (MoreCoinInfoActivity).
 */
public class AppDetailResponse extends ApiResponse {

    private String balance;

    public String getBalance() {
        return balance;
    }
}
