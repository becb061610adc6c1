package com.solreto.models;

import java.util.Date;

/**
 * Search hits in one magazine; getId is the magazine id.
 */
public class SearchResult implements Identifiable {
    private int id;
    private String title;
    private String imageUrl;
    private Date publishedAt;
    /**
     * The number of hits.
     */
    private int count;

    @Override
    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Date getPublishedAt() {
        return publishedAt;
    }

    public int getCount() {
        return count;
    }
}
