package com.dornenix.read.data;

/**
 * One redeem option; a blank one stands at each ad slot. type "0" is Paytm, anything
 * else PayPal.
 */
public class RedeemItem {

    private String type;
    private String amount;

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }
}
