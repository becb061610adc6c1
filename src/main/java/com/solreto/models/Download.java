package com.solreto.models;

import java.util.Date;

/**
 * Local record of a downloaded magazine. Sorts newest downloadedAt first.
 */
public class Download implements Identifiable, Comparable<Download> {
    private int id;
    private int version;
    private String name;
    private String description;
    private String imageUrl;
    private Product product;
    private Date downloadedAt;

    /**
     * For Gson.
     */
    public Download() {
    }

    /**
     * downloadedAt is set to now.
     */
    public Download(int id, int version, String name, String description, String imageUrl, Product product) {
        this.id = id;
        this.version = version;
        this.name = name;
        this.description = description;
        this.imageUrl = imageUrl;
        this.product = product;
        this.downloadedAt = new Date();
    }

    @Override
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Date getDownloadedAt() {
        return downloadedAt;
    }

    /**
     * A download with a product was read without being owned.
     */
    public boolean hasProduct() {
        return product != null;
    }

    @Override
    public int compareTo(Download other) {
        return other.downloadedAt.compareTo(downloadedAt);
    }
}
