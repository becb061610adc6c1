package com.solreto.models;

public class PrintAboSession {
    /**
     * The page that completes the login with a print subscription.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
