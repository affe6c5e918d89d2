package com.dornenix.read.model;

/**
 * Answer to one spin of the wheel (SpinToWin); wheelIndex is the sector to stop at.
 */
public class HistoryResponse2 extends ApiResponse {

    private String spin;
    private String balance;
    private String wheelIndex;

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
