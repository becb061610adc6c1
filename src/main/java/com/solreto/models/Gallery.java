package com.solreto.models;

import java.io.Serializable;

/**
 * An image of a gallery. Gallery lists travel as intent extras, so items are Serializable.
 */
public interface Gallery extends Serializable {
    String getUrl();

    String getDescription();
}
