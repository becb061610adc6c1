package com.solreto.models;

import java.io.Serializable;

/**
 * A section of a magazine issue, read from its sections.json.
 */
public class Section implements Identifiable, Serializable {
    private int id;
    private String title;
    /**
     * The page the section starts on.
     */
    private int pageNumber;

    @Override
    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getPageNumber() {
        return pageNumber;
    }
}
