package com.dornenix.read.model;

/**
 * Answer to a withdrawal request (requestWithdrawal, requestWithdrawalByEmail).
 */
public class WithdrawResponse extends ApiResponse {

    private String mainBalance;

    public String getMainBalance() {
        return mainBalance;
    }
}
