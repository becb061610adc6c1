package com.solreto.models;

/**
 * Credentials sent to create an auth token.
 */
public class Login {
    private String email;
    private String password;

    public Login(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
