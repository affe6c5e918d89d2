/*
 * Carries the home screen's answer as seventeen strings plus the ticker list, each exposed by a
 * getter with no setter and no conversion. Balances, counts, seconds and the version code all
 * arrive as text a caller must parse. Unlike ApiResponse's subclasses, it declares its own status
 * and has no message.
 */
package com.dornenix.read.model;

import com.dornenix.read.data.SliderItem;
import java.util.List;

/**
 * Home data (MainActivity): the user's values, the update check and the withdraw ticker.
 */
public class ApiResponse2 {

    private String status;
    private String coin;
    private String spin;
    private String mainBalance;
    private String shareMsg;
    private String rateMsg;
    private String profile;
    private String rate;
    private String surveyCoin;
    private String videoWatchCoin;
    private String shareDisplay;
    private String watchSec;
    private String cVdoMsg;
    private String sec;
    private String updateType;
    /**
     * Text, so comparing with an installed version needs a numeric parse: as strings "12" sorts
     * before "9", though 12 is newer.
     */
    private String versionCode;
    private String updateMessage;
    /**
     * getSliderList returns this list as held, not a copy, so a caller's changes affect this
     * object; it is null while unset.
     */
    private List<SliderItem> sliderList;

    public String getStatus() {
        return status;
    }

    public String getCoin() {
        return coin;
    }

    public String getSpin() {
        return spin;
    }

    public String getMainBalance() {
        return mainBalance;
    }

    public String getShareMsg() {
        return shareMsg;
    }

    public String getRateMsg() {
        return rateMsg;
    }

    public String getProfile() {
        return profile;
    }

    public String getRate() {
        return rate;
    }

    public String getSurveyCoin() {
        return surveyCoin;
    }

    public String getVideoWatchCoin() {
        return videoWatchCoin;
    }

    public String getShareDisplay() {
        return shareDisplay;
    }

    public String getWatchSec() {
        return watchSec;
    }

    public String getCVdoMsg() {
        return cVdoMsg;
    }

    public String getSec() {
        return sec;
    }

    public String getUpdateType() {
        return updateType;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public List<SliderItem> getSliderList() {
        return sliderList;
    }
}
