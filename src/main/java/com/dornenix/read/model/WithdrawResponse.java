package com.dornenix.read.model;

/**
 * Answer to a withdrawal request (requestWithdrawal, requestWithdrawalByEmail).
 */
public class WithdrawResponse {

    private String status;
    private String message;
    private String mainBalance;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getMainBalance() {
        return mainBalance;
    }
}
