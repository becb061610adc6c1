package com.solreto.models;

import java.util.ArrayList;

/**
 * Per-device settings: the publications with push notifications and those downloaded
 * automatically.
 */
public class Device {
    private ArrayList<Integer> publicationIds;
    private ArrayList<Integer> downloadPublicationIds;

    /**
     * Never null: a list that was never set, or was read as null, starts empty.
     */
    public ArrayList<Integer> getPublicationIds() {
        if (publicationIds == null) {
            publicationIds = new ArrayList<>();
        }
        return publicationIds;
    }

    public void setPublicationIds(ArrayList<Integer> publicationIds) {
        this.publicationIds = publicationIds;
    }

    public ArrayList<Integer> getDownloadPublicationIds() {
        if (downloadPublicationIds == null) {
            downloadPublicationIds = new ArrayList<>();
        }
        return downloadPublicationIds;
    }

    public void setDownloadPublicationIds(ArrayList<Integer> downloadPublicationIds) {
        this.downloadPublicationIds = downloadPublicationIds;
    }
}
