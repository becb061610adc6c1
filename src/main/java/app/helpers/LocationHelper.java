/*
 * Wraps the fused location provider behind a single instance so the device's last known position
 * can be added to URLs as latitude and longitude query parameters. It also offers a static
 * distance helper.
 */
package app.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.net.Uri;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class LocationHelper {
    private FusedLocationProviderClient client = null;
    private static LocationHelper instance;
    private Location lastLocation;

    private LocationHelper(Context context) {
        client = LocationServices.getFusedLocationProviderClient(context);
    }

    /**
     * The provider names are only labels. distanceTo returns the distance in metres between the
     * two points on the Earth's surface.
     */
    public static float distanceMeters(double lat1, double lon1, double lat2, double lon2) {
        Location locationA = new Location("point A");
        locationA.setLatitude(lat1);
        locationA.setLongitude(lon1);
        Location locationB = new Location("point B");
        locationB.setLatitude(lat2);
        locationB.setLongitude(lon2);
        return locationA.distanceTo(locationB);
    }

    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    /**
     * getLastLocation completes asynchronously, so this returns the value stored by an earlier
     * successful callback. Before any callback has arrived it returns null, and a callback may
     * also store null.
     */
    private Location fetchLocation() {
        client.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                lastLocation = location;
            }
        });
        return lastLocation;
    }

    public static String appendLocation(Context context, String url) {
        Location location = LocationHelper.getInstance(context).fetchLocation();
        return appendLocationTo(context, url, location);
    }

    /**
     * A null URL gives null, and a null location leaves the URL unchanged. Otherwise a position of
     * 46.5, 11.35 adds "latitude=46.5&longitude=11.35" to the query.
     */
    public static String appendLocationTo(Context ignoredContext, String url, Location location) {
        if (url == null) {
            return null;
        }
        if (location == null) {
            return url;
        }
        Uri.Builder uri = Uri.parse(url).buildUpon()
                .appendQueryParameter("latitude", String.valueOf(location.getLatitude()))
                .appendQueryParameter("longitude", String.valueOf(location.getLongitude()));
        return uri.build().toString();
    }

    public Task<Location> getLocationSource() {
        return client.getLastLocation();
    }

    /**
     * Starts a fetch whose result is cached for later appendLocation calls.
     */
    @SuppressLint("MissingPermission")
    public void refreshLocation() {
        fetchLocation();
    }
}
