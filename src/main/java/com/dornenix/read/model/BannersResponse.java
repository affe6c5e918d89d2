package com.dornenix.read.model;

import com.dornenix.read.data.NativeAdItem;
import java.util.List;

/**
 * The coin statement (PassBook): balance and one row per coin movement.
 */
public class BannersResponse {

    private String status;
    private String message;
    private String balance;
    private List<NativeAdItem> passbookList;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getBalance() {
        return balance;
    }

    public List<NativeAdItem> getPassbookList() {
        return passbookList;
    }
}
