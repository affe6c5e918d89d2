/*
 * Pairs a status string with the help chat's items; the class only reads these two fields and has
 * no setters.
 */
package com.dornenix.read.model;

import com.dornenix.read.entity.HelpItem;
import java.util.List;

/**
 * The help chat (HelpSupport).
 */
public class HelpListResponse {

    private String status;
    private List<HelpItem> data;

    public String getStatus() {
        return status;
    }

    public List<HelpItem> getData() {
        return data;
    }
}
