package com.dornenix.read.model;

/**
 * Answer to the extra spins for a rewarded video (SpinToWin).
 */
public class BalanceResponse extends ApiResponse {

    private String spin;
    private String balance;

    public String getSpin() {
        return spin;
    }

    public String getBalance() {
        return balance;
    }
}
