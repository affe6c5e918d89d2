/*
 * Holds a status string and a list of check-in days, read through two getters; the class has no
 * setters.
 */
package com.dornenix.read.model;

import com.dornenix.read.data.CheckInDay;
import java.util.List;

/**
 * The seven check-in days (DailyCheckIn).
 */
public class CheckInResponse {

    private String status;
    private List<CheckInDay> days;

    public String getStatus() {
        return status;
    }

    public List<CheckInDay> getDays() {
        return days;
    }
}
