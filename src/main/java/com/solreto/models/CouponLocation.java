package com.solreto.models;

public class CouponLocation {
    private int id;
    private double latitude;
    private double longitude;
    /**
     * Set on the device as "couponId/locationId" and used as the geofence id.
     */
    private String referenceId;

    public int getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }
}
