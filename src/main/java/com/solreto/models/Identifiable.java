package com.solreto.models;

/**
 * An item with an integer id, as kept by app.adapter.IdentifiableAdapter.
 */
public interface Identifiable {
    int getId();
}
