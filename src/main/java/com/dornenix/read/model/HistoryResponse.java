package com.dornenix.read.model;

import com.dornenix.read.data.RedeemItem2;
import java.util.List;

/**
 * Redeem history (RedeemHistory): one payout record per entry.
 */
public class HistoryResponse extends ApiResponse {

    private List<RedeemItem2> data;

    public List<RedeemItem2> getData() {
        return data;
    }
}
