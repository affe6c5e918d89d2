/*
 * Holds one check-in day as five strings, each with a getter and a setter that store and return
 * the value unchanged; nothing is validated, so a field never set reads as null.
 */
package com.dornenix.read.data;

/**
 * One day of the daily check-in; checkedState is "0" until claimed.
 */
public class CheckInDay {

    private String dayId;
    private String dayLabel;
    private String dayDate;
    private String checkedState;
    /**
     * Kept as display text rather than a number, so no arithmetic is done on the reward here.
     */
    private String rewardText;

    public String getDayId() {
        return dayId;
    }

    public String getDayLabel() {
        return dayLabel;
    }

    public String getDayDate() {
        return dayDate;
    }

    public String getCheckedState() {
        return checkedState;
    }

    public String getRewardText() {
        return rewardText;
    }

    public void setDayId(String dayId) {
        this.dayId = dayId;
    }

    public void setDayLabel(String dayLabel) {
        this.dayLabel = dayLabel;
    }

    public void setDayDate(String dayDate) {
        this.dayDate = dayDate;
    }

    public void setCheckedState(String checkedState) {
        this.checkedState = checkedState;
    }

    public void setRewardText(String rewardText) {
        this.rewardText = rewardText;
    }
}
