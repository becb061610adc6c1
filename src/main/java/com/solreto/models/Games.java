/*
 * A games link and its promoted flag, read only.
 */
package com.solreto.models;

public class Games {
    private String url;
    private boolean promoted;

    public String getUrl() {
        return url;
    }

    public boolean isPromoted() {
        return promoted;
    }
}
