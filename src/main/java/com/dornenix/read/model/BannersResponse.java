package com.dornenix.read.model;

import com.dornenix.read.data.NativeAdItem;
import java.util.List;

/**
 * The coin statement (PassBook): balance and one row per coin movement.
 */
public class BannersResponse extends ApiResponse {

    private String balance;
    private List<NativeAdItem> passbookList;

    public String getBalance() {
        return balance;
    }

    public List<NativeAdItem> getPassbookList() {
        return passbookList;
    }
}
