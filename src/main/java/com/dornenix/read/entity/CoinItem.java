/*
 * Carries one partner-app offer as ten strings with getters only; there are no setters or
 * constructor, so nothing in this class assigns the fields, and none is checked or converted.
 */
package com.dornenix.read.entity;

/**
 * One partner app to install for coins; datetime and currentDatetime are
 * "yyyy-MM-dd HH:mm:ss".
 */
public class CoinItem {

    private String id;
    private String logo;
    private String appName;
    private String coin;
    private String packageName;
    private String playStore;
    private String desc;
    private String status;
    /**
     * In this fixed-width pattern, largest unit first, two timestamps compare in time order as
     * plain strings, so datetime and currentDatetime can be ordered without parsing.
     */
    private String datetime;
    private String currentDatetime;

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getAppName() {
        return appName;
    }

    public String getCoin() {
        return coin;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPlayStore() {
        return playStore;
    }

    public String getDesc() {
        return desc;
    }

    public String getStatus() {
        return status;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getCurrentDatetime() {
        return currentDatetime;
    }
}
