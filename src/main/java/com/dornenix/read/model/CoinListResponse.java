package com.dornenix.read.model;

import com.dornenix.read.entity.CoinItem;
import java.util.List;

/**
 * Partner apps (MoreCoinActivity); hour is one wait for the whole list.
 */
public class CoinListResponse {

    private String status;
    private List<CoinItem> coins;
    private String hour;

    public String getStatus() {
        return status;
    }

    public List<CoinItem> getCoins() {
        return coins;
    }

    public String getHour() {
        return hour;
    }
}
