/*
 * A named group of publications with a display scale, serializable so it can be passed between
 * screens. The nested Collection maps a response holding the group list under "data" and an
 * optional message under "meta". The message is exposed only when it has text, and its action only
 * when both a label and an address are present.
 */
package com.solreto.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PublicationGroup implements Identifiable, Serializable {
    private int id;
    private String name;
    private ArrayList<Publication> publications;
    /**
     * Defaults to 1 so that groups built by the constructor, or read from JSON without a scale,
     * display at normal size.
     */
    private float scale = 1f;

    public PublicationGroup(int id, String name, ArrayList<Publication> publications) {
        this.id = id;
        this.name = name;
        this.publications = publications;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Publication> getPublications() {
        return publications;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public static class Collection {
        @SerializedName("data")
        private ArrayList<PublicationGroup> groups;
        @SerializedName("meta")
        private Message message;

        public Message getMessage() {
            // Returns null unless the message exists and has non-empty text, so callers need a
            // single null check to decide whether to show it.
            return message != null && message.getText() != null && !message.getText().isEmpty() ? message : null;
        }

        public ArrayList<PublicationGroup> getPublicationGroups() {
            return groups;
        }

        public static class Message implements Serializable {

            private String text;
            private String label;
            private String url;

            public String getLabel() {
                return label;
            }

            public String getText() {
                return text;
            }

            public String getUrl() {
                return url;
            }

            public boolean hasAction() {
                // Both the address and the label must be non-null and non-empty; either one
                // missing means no action button.
                return url != null && label != null && !url.isEmpty() && !label.isEmpty();
            }
        }
    }
}
