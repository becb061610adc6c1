/*
 * An interactive page button read from JSON through Gson and also Java-serializable. Each button
 * carries a position, page, action type, an optional image type, colors, linked magazine and
 * gallery items. Callers choose how to act on it with getType, which never returns null, and how
 * to draw it with getImageType. getAnalyticsType folds video-style links into a single reported
 * kind.
 */
package com.solreto.models;

import pdfview.PageItem;

import com.google.gson.annotations.SerializedName;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class Button implements Serializable, PageItem {
    /**
     * Read from the JSON key "image"; it may be null when that key is absent.
     */
    @SerializedName("image")
    private Type imageType;

    public enum Type {
        @SerializedName("link")
        LINK,
        @SerializedName("gallery")
        GALLERY,
        @SerializedName("audio")
        AUDIO,
        @SerializedName("discussion")
        DISCUSSION,
        @SerializedName("document")
        DOCUMENT,
        @SerializedName("magazine")
        MAGAZINE,
        @SerializedName("mail")
        MAIL,
        @SerializedName("video")
        VIDEO,
        @SerializedName("youtube")
        YOUTUBE,
        @SerializedName("vimeo")
        VIMEO,
        @SerializedName("wikipedia")
        WIKIPEDIA,
        @SerializedName("game_letter_hunt")
        GAME_LETTER_HUNT,
        @SerializedName("game_choice")
        GAME_CHOICE,
        @SerializedName("game_lucky_call")
        GAME_LUCKY_CALL,
        @SerializedName("game_mushroom_hunt")
        GAME_MUSHROOM_HUNT,

        /**
         * Has no serialized name, so Gson never produces it from JSON; it is only returned as a
         * fallback by the getters.
         */
        UNKNOWN;
    }

    private int id;
    private float x;
    private float y;
    private int pageNumber;
    private boolean authRequired;
    private String previewText;
    private int linkedMagazineId;
    private String url;
    private int color;
    /**
     * Transient, so the bitmap is skipped by both Java serialization and Gson and must be set
     * again through setImage after restoring a button.
     */
    private transient Bitmap imageBitmap;
    private Type type;
    private ArrayList<Item> items;

    /**
     * One gallery entry of a button, holding the id, address and description read from JSON.
     */
    public static class Item implements Serializable, Identifiable, Gallery {
        int id;
        String url;
        String description;

        @Override
        public int getId() {
            return id;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getDescription() {
            return description;
        }
    }

    public Type getImageType() {
        // Only an explicit UNKNOWN image type falls back to the action type; a missing image type
        // is returned as null.
        return imageType == Type.UNKNOWN ? type : imageType;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public int getId() {
        return id;
    }

    public void setImage(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    @Override
    public Bitmap getImage() {
        return imageBitmap;
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public RectF getRect() {
        return null;
    }

    @Override
    public int getPageNumber() {
        return pageNumber;
    }

    public String getUrl() {
        return url;
    }

    public Type getType() {
        // A missing action type maps to UNKNOWN, so switch statements over the result never see
        // null.
        return type == null ? Type.UNKNOWN : type;
    }

    public int getMagazineId() {
        return linkedMagazineId;
    }

    @Override
    public String getPreviewText() {
        return previewText;
    }

    public boolean isAuthRequired() {
        return authRequired;
    }

    public Type getAnalyticsType() {
        if (type == null)
            return Type.UNKNOWN;
        // A link whose image type is a video kind is reported as video
        if (type == Type.LINK && Arrays.asList(Type.VIDEO, Type.YOUTUBE, Type.VIMEO).contains(imageType))
            return Type.VIDEO;
        return type;
    }

    @Override
    public int getColor() {
        // A stored color of 0 means unset and is drawn as opaque red, so fully transparent black
        // cannot be chosen through setColor.
        return color != 0 ? color : Color.argb(255, 255, 0, 0);
    }

    public void setColor(int color) {
        this.color = color;
    }
}
