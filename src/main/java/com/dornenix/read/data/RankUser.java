/*
 * Holds one leaderboard entry as five strings with getters and setters and no checks, so an unset
 * field reads as null.
 */
package com.dornenix.read.data;

/**
 * One top earner; image is a path under AppPrefs.getUrl(). The coins are read under
 * getCoins and getCoin.
 */
public class RankUser {

    private String name;
    private String image;
    private String coins;
    private String rank;
    private String country;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getCoins() {
        return coins;
    }

    /**
     * Returns the same coins field as getCoins; setting it once with setCoins serves callers of
     * either name.
     */
    public String getCoin() {
        return coins;
    }

    public String getRank() {
        return rank;
    }

    public String getCountry() {
        return country;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
