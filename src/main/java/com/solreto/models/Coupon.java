/*
 * A coupon read from the service, with its title, images, description and locations. It also
 * builds the address of the coupon's web page from the configured service host.
 */
package com.solreto.models;

import android.content.Context;

import com.mediakey.R;

import java.util.List;

public class Coupon {
    private int id;
    private String title;
    private String imageUrl;
    private String smallUrl;
    private String description;
    private List<CouponLocation> locations;

    /**
     * Static so a coupon's page address can be built from just its id, for example id 42 gives the
     * host followed by "/api/v4/web/coupons/42.html".
     */
    public static String getWebUrl(Context context, int id) {
        return context.getString(R.string.service_host) + "/api/v4/web/coupons/" + id + ".html";
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<CouponLocation> getLocations() {
        return locations;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getWebUrl(Context context) {
        // Delegates to the static builder with this coupon's own id.
        return getWebUrl(context, this.id);
    }
}
