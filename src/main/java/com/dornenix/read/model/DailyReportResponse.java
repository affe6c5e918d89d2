package com.dornenix.read.model;

/**
 * Answer to claiming a check-in day (DailyCheckIn).
 */
public class DailyReportResponse extends ApiResponse {

    private String coins;
    private String balance;

    public String getCoins() {
        return coins;
    }

    public String getBalance() {
        return balance;
    }
}
