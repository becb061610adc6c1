/*
 * A request body with no getters, so only serialization reads it.
 */
package com.solreto.models;

/**
 * A free-read request for one magazine.
 */
public class FreeRead {
    private int magazineId;
    private String abo;
    private String surname;
    private String email;
    /**
     * email, personalNumber and phone are the contact fields a FreeReadError asks for when
     * isMissingUserData is true.
     */
    private String personalNumber;
    private String phone;

    public FreeRead(int magazineId, String abo, String surname, String email, String personalNumber, String phone) {
        this.magazineId = magazineId;
        this.abo = abo;
        this.surname = surname;
        this.email = email;
        this.personalNumber = personalNumber;
        this.phone = phone;
    }
}
