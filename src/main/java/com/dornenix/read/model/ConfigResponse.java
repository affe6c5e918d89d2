/*
 * Carries a status string and a list of ranked users, both read through getters and never set by
 * this class.
 */
package com.dornenix.read.model;

import com.dornenix.read.data.RankUser;
import java.util.List;

/**
 * Top earners (TopUser).
 */
public class ConfigResponse {

    private String status;
    private List<RankUser> users;

    public String getStatus() {
        return status;
    }

    public List<RankUser> getUsers() {
        return users;
    }
}
