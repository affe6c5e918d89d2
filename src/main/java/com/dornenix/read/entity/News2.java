/*
 * Carries one article's id, title, text and image as strings with getters only; nothing here sets
 * or changes them.
 */
package com.dornenix.read.entity;

/**
 * One article of a news category.
 */
public class News2 {

    private String id;
    private String title;
    private String text;
    private String image;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }
}
