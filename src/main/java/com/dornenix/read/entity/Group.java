package com.dornenix.read.entity;

/**
 * One entry of the user's network.
 */
public class Group {

    private String title;

    public String getTitle() {
        return title;
    }
}
