/*
 * A magazine issue with its metadata, optional product and annex issues. It builds the service
 * addresses for its JSON data, sections, page areas, buttons and PDF. Every address is the
 * configured host plus a path containing the magazine id, followed by the app key and the current
 * user token, so each call reflects the token stored at that moment.
 */
package com.solreto.models;

import android.content.Context;

import app.helpers.AuthUtils;

import com.mediakey.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class Magazine implements Identifiable, Serializable {

    private int id;
    private int publicationId;
    private String name;
    private String description;
    private Date publishedOn;
    private String imageUrl;
    private String pdfUrl;
    private Product product;
    /**
     * Returned unchanged by getVersion; nothing in this class reads it.
     */
    private int version;
    /**
     * Annexes are themselves magazines, so each one builds its own addresses from its own id.
     */
    private ArrayList<Magazine> annexes;

    /**
     * Sets only the id, leaving every other field null or zero, which is enough to build the
     * service addresses.
     */
    public Magazine(int id) {
        this.id = id;
    }

    public ArrayList<Magazine> getAnnexes() {
        return annexes;
    }

    public String getArticlesUrl(Context context) {
        // The host is joined to the pattern before formatting, so only the id, key and token fill
        // the placeholders; for id 7 the path becomes "/api/v4/magazines/7/areas.json".
        return String.format(context.getString(R.string.service_host) + "/api/v4/magazines/%s/areas.json?app_key=%s&token=%s",
                Integer.toString(id),
                context.getString(R.string.app_key),
                AuthUtils.getToken(context));
    }

    public String getButtonsUrl(Context context) {
        return String.format(context.getString(R.string.service_host) + "/api/v4/magazines/%s/buttons.json?app_key=%s&token=%s",
                Integer.toString(id),
                context.getString(R.string.app_key),
                AuthUtils.getToken(context));
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJsonUrl(Context context) {
        return String.format(
                context.getString(R.string.service_host) + "/api/v4/magazines/%s.json?app_key=%s&token=%s",
                Integer.toString(id),
                context.getString(R.string.app_key),
                AuthUtils.getToken(context));
    }

    public String getName() {
        return name;
    }

    public String getPdfUrl(Context context) {
        // A pdfUrl that is already set is returned as is, without the app key or token; the
        // service address is built only when it is null.
        return pdfUrl != null ? pdfUrl : String.format(
                context.getString(R.string.service_host) + "/api/v4/magazines/%s.pdf?app_key=%s&token=%s",
                Integer.toString(id),
                context.getString(R.string.app_key),
                AuthUtils.getToken(context));
    }

    public Product getProduct() {
        return product;
    }

    public int getPublicationId() {
        return publicationId;
    }

    public Date getPublishedOn() {
        return publishedOn;
    }

    public String getSectionsUrl(Context context) {
        return String.format(context.getString(R.string.service_host) + "/api/v4/magazines/%s/sections.json?app_key=%s&token=%s",
                Integer.toString(id),
                context.getString(R.string.app_key),
                AuthUtils.getToken(context));
    }

    public boolean hasProduct() {
        // Null product means the issue has nothing to sell, so callers should check this before
        // calling getProduct.
        return product != null;
    }

    public int getVersion() {
        return version;
    }
}
