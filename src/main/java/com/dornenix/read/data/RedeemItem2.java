package com.dornenix.read.data;

/**
 * One payout record: status "1" pending, "2" paid, "3" failed; method "paypal"
 * (email) or "paytm" (mobile); date is "/Date(millis)/".
 */
public class RedeemItem2 {

    private String date;
    private String status;
    private String method;
    private String email;
    private String amount;
    private String mobile;

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getMethod() {
        return method;
    }

    public String getEmail() {
        return email;
    }

    public String getAmount() {
        return amount;
    }

    public String getMobile() {
        return mobile;
    }
}
