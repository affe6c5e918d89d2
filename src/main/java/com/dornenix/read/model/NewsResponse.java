package com.dornenix.read.model;

import com.dornenix.read.entity.News2;
import java.util.List;

/**
 * One page of news of a category (the RDNews fragments). Four fragments read the list as
 * getNewsList, three as getNews: one list under both names.
 */
public class NewsResponse {

    private String status;
    private List<News2> newsList;

    public String getStatus() {
        return status;
    }

    public List<News2> getNewsList() {
        return newsList;
    }

    public List<News2> getNews() {
        return newsList;
    }
}
