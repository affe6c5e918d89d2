/*
 * Adds to ApiResponse's fields one list of news items, returned by its single getter.
 */
package com.dornenix.read.model;

import com.dornenix.read.data.NewsItem;
import java.util.List;

/**
 * App news (News).
 */
public class FeaturedResponse extends ApiResponse {

    private List<NewsItem> newsList;

    public List<NewsItem> getNewsList() {
        return newsList;
    }
}
