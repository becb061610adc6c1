package com.solreto.models;

/**
 * Print subscription number and name sent to open a print subscription session.
 */
public class LoginWithSubscription {
    private String subscriptionId;
    private String name;

    public LoginWithSubscription(String subscriptionId, String name) {
        this.subscriptionId = subscriptionId;
        this.name = name;
    }
}
