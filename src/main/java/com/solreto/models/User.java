/*
 * An account's name and e-mail, readable and settable. The password can only be set, for sending,
 * and has no getter.
 */
package com.solreto.models;

public class User {
    private String firstName;
    private String lastName;
    private String email;
    /**
     * Only sent when set; Gson leaves out null fields.
     */
    private String password;

    /**
     * Needed by Gson and for building a user field by field through the setters.
     */
    public User() {
    }

    public User(String firstName, String lastName, String email) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Write-only: nothing in this class reads the password back.
     */
    public void setPassword(String password) {
        this.password = password;
    }
}
