/*
 * A tappable rectangular page area whose web address is opened with the app key and user token
 * appended. It serves the page view as a page item, placed only through its rectangle, with no
 * color, preview text, image or point offset of its own.
 */
package com.solreto.models;

import pdfview.PageItem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import app.helpers.AuthUtils;

import com.mediakey.R;

import java.io.Serializable;

public class Article implements PageItem, Serializable {
    private int pageNumber;
    private String url;
    private float x, y;
    private float width, height;

    /**
     * The page number doubles as the identifier, so two articles on the same page share an id.
     */
    public int getId() {
        return pageNumber;
    }

    @Override
    public RectF getRect() {
        // Converts origin plus size into corner form, for example x=10, y=20, width=100, height=50
        // gives left 10, top 20, right 110, bottom 70.
        return new RectF(x, y, x + width, y + height);
    }

    public String getUrl(Context context) {
        // The query string is always added after a "?", and the token is read at call time rather
        // than stored.
        return String.format("%s?app_key=%s&token=%s",
                url,
                context.getString(R.string.app_key),
                AuthUtils.getToken(context));
    }

    @Override
    public int getPageNumber() {
        return pageNumber;
    }

    @Override
    public int getColor() {
        return 0;
    }

    @Override
    public String getPreviewText() {
        return null;
    }

    @Override
    public Bitmap getImage() {
        return null;
    }

    @Override
    public float getX() {
        return 0;
    }

    @Override
    public float getY() {
        return 0;
    }
}
