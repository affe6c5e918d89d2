/*
 * Holds one country option as four strings with plain getters and setters and no validation.
 */
package com.dornenix.read.entity;

/**
 * A country to register with; ribbon holds the country codes matched against the locale.
 */
public class Country {

    private String id;
    private String name;
    /**
     * Matching these codes against the locale happens in callers, not here.
     */
    private String ribbon;
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRibbon() {
        return ribbon;
    }

    public String getImage() {
        return image;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRibbon(String ribbon) {
        this.ribbon = ribbon;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
