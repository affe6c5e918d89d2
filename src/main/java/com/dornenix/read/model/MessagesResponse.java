/*
 * Extends ApiResponse with one list of redeem items, returned as held by its only getter.
 */
package com.dornenix.read.model;

import com.dornenix.read.data.RedeemItem;
import java.util.List;

/**
 * Redeem options (WalletActivity).
 */
public class MessagesResponse extends ApiResponse {

    private List<RedeemItem> list;

    public List<RedeemItem> getList() {
        return list;
    }
}
