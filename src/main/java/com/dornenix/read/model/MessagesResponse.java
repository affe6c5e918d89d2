package com.dornenix.read.model;

import com.dornenix.read.data.RedeemItem;
import java.util.List;

/**
 * Redeem options (WalletActivity).
 */
public class MessagesResponse {

    private String status;
    private String message;
    private List<RedeemItem> list;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<RedeemItem> getList() {
        return list;
    }
}
