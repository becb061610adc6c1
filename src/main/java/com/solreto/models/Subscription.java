/*
 * An offered subscription, read only. identifier ties it to the Play product and publicationIds
 * lists the publications it includes.
 */
package com.solreto.models;

import java.util.ArrayList;

/**
 * An in-app subscription offered by the server.
 */
public class Subscription implements Identifiable {
    private int id;
    /**
     * The Play subscription product id.
     */
    private String identifier;
    private String name;
    private String description;
    /**
     * Returned as read: null when absent, unlike Device, which gives an empty list.
     */
    private ArrayList<Integer> publicationIds;

    @Override
    public int getId() {
        return id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<Integer> getPublicationIds() {
        return publicationIds;
    }
}
