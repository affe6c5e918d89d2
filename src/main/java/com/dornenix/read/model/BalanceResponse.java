package com.dornenix.read.model;

/**
 * Answer to the extra spins for a rewarded video (SpinToWin).
 */
public class BalanceResponse {

    private String status;
    private String message;
    private String spin;
    private String balance;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getSpin() {
        return spin;
    }

    public String getBalance() {
        return balance;
    }
}
