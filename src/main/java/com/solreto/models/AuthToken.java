/*
 * A token string with, for a signed-in account, its user.
 */
package com.solreto.models;

public class AuthToken {
    private String token;
    /**
     * Null for an anonymous token.
     */
    private User user;

    /**
     * For Gson.
     */
    public AuthToken() {
    }

    /**
     * Builds a token by hand; pass null as user for an anonymous token.
     */
    public AuthToken(String token, User user) {
        this.token = token;
        this.user = user;
    }

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }
}
