/*
 * One post of the news feed, filled from server JSON and readable through getters only.
 */
package com.solreto.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class News implements Identifiable, Serializable {

    /**
     * Each constant is read from the lower-case name in its annotation, e.g. "ad" becomes AD. Gson
     * leaves the field null for a value that matches no constant.
     */
    public enum Type {
        @SerializedName("default")
        DEFAULT,
        @SerializedName("link")
        LINK,
        @SerializedName("ad")
        AD,
        @SerializedName("preview")
        PREVIEW,
        @SerializedName("joke")
        JOKE
    }

    /**
     * getId is the post id that NewsDetailsWebActivity puts in its web page URL.
     */
    private int id;
    private Type type;
    private String title;
    private String shortText;
    private String text;
    private String author;
    private String imageUrl;
    private String imageDescription;
    private String adId;
    private String link;
    private Date publishedOn;
    private MagazineReference magazine;

    /**
     * The magazine page a news item links to.
     */
    public static class MagazineReference implements Serializable {
        private int id;
        private int pageNumber;

        public int getId() {
            return id;
        }

        public int getPageNumber() {
            return pageNumber;
        }
    }

    @Override
    public int getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getShortText() {
        return shortText;
    }

    public String getText() {
        return text;
    }

    public String getAuthor() {
        return author;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageDescription() {
        return imageDescription;
    }

    public String getAdId() {
        return adId;
    }

    public String getLink() {
        return link;
    }

    public Date getPublishedOn() {
        return publishedOn;
    }

    public MagazineReference getMagazine() {
        return magazine;
    }
}
