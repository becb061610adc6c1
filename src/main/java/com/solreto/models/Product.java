/*
 * The server's description of a magazine that can be bought or read for free. It has a Play
 * product id, a price and a list of actions, and getFreeReadAction finds the free-read one. Both
 * classes are Serializable so a Product can be passed on whole.
 */
package com.solreto.models;

import java.io.Serializable;
import java.util.List;

/**
 * What is offered for a magazine the user may not read yet.
 */
public class Product implements Serializable {
    private int magazineId;
    private String title;
    private String reason;
    private String imageUrl;
    private double price;
    /**
     * Its getter is getIsFreeRead, not isFreeRead.
     */
    private boolean isFreeRead;
    /**
     * The Play in-app product id.
     */
    private String googlePlayId;
    private List<Action> actions;

    public int getMagazineId() {
        return magazineId;
    }

    public String getTitle() {
        return title;
    }

    public String getReason() {
        return reason;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getPrice() {
        return price;
    }

    public boolean getIsFreeRead() {
        return isFreeRead;
    }

    public String getGooglePlayId() {
        return googlePlayId;
    }

    public List<Action> getActions() {
        return actions;
    }

    /**
     * The first action of type "free_read", or null.
     */
    public Action getFreeReadAction() {
        // A product read without an actions list has no free-read action.
        if (actions == null)
            return null;
        for (Action action : actions) {
            // The constant is on the left, so an action with a null type is skipped rather than
            // throwing.
            if ("free_read".equals(action.getType()))
                return action;
        }
        return null;
    }

    /**
     * One offer shown for the product; type tells the kinds apart, and "free_read" is the one
     * getFreeReadAction looks for.
     */
    public static class Action implements Serializable {
        private String type;
        private String label;
        private String title;
        private String text;
        private String link;

        public String getType() {
            return type;
        }

        public String getLabel() {
            return label;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getLink() {
            return link;
        }
    }
}
