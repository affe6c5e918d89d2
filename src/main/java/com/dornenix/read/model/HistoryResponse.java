package com.dornenix.read.model;

import com.dornenix.read.data.RedeemItem2;
import java.util.List;

/**
 * Redeem history (RedeemHistory): one payout record per entry.
 */
public class HistoryResponse {

    private String status;
    private String message;
    private List<RedeemItem2> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<RedeemItem2> getData() {
        return data;
    }
}
