package com.dornenix.read.model;

/**
 * Answer to one spin of the wheel (SpinToWin); wheelIndex is the sector to stop at.
 */
public class HistoryResponse2 {

    private String status;
    private String message;
    private String spin;
    private String balance;
    private String wheelIndex;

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

    public String getWheelIndex() {
        return wheelIndex;
    }
}
