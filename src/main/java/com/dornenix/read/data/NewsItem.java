/*
 * Holds one news entry as five strings with plain getters and setters; the date is not parsed
 * here, so it stays raw text.
 */
package com.dornenix.read.data;

/**
 * One app news entry; a blank one stands at each ad slot. date is "/Date(millis)/".
 */
public class NewsItem {

    private String image;
    private String news;
    private String url;
    private String title;
    /**
     * For "/Date(1500)/" the millisecond count a caller must extract is 1500; this class keeps the
     * whole string.
     */
    private String date;

    public String getImage() {
        return image;
    }

    public String getNews() {
        return news;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
