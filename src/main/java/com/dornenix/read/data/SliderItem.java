package com.dornenix.read.data;

/**
 * One text of the withdraw ticker on the home screen.
 */
public class SliderItem {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
