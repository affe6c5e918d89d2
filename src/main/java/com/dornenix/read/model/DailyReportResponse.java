package com.dornenix.read.model;

/**
 * Answer to claiming a check-in day (DailyCheckIn).
 */
public class DailyReportResponse {

    private String status;
    private String message;
    private String coins;
    private String balance;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCoins() {
        return coins;
    }

    public String getBalance() {
        return balance;
    }
}
