package com.dornenix.read.model;

import com.dornenix.read.data.NewsItem;
import java.util.List;

/**
 * App news (News).
 */
public class FeaturedResponse {

    private String status;
    private String message;
    private List<NewsItem> newsList;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<NewsItem> getNewsList() {
        return newsList;
    }
}
