package com.dornenix.read.data;

/**
 * One coin-statement row (despite the name); a blank one stands at each ad slot.
 * time is "/Date(millis)/".
 */
public class NativeAdItem {

    private String from;
    private String change;
    private String time;

    public String getFrom() {
        return from;
    }

    public String getChange() {
        return change;
    }

    public String getTime() {
        return time;
    }
}
