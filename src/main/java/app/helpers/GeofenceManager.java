/*
 * Registers circular, enter-triggered geofences through the Play services GeofencingClient. It
 * records each registered id with its registration time in the "geofences" preferences file. A
 * single instance holds the client and a cached PendingIntent that delivers transitions to
 * GeofenceBroadcastReceiver. The static helpers isNotRegistered, markRegistered and
 * removeExpiredGeofences touch only that file; they never add fences to the client or remove them.
 */
package app.helpers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.solreto.services.GeofenceBroadcastReceiver;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;
import java.util.Map;

public class GeofenceManager {
    private static GeofenceManager instance = null;
    private GeofencingClient client = null;

    private PendingIntent pendingIntent;

    private GeofenceManager(Context context) {
        this.client = LocationServices.getGeofencingClient(context);
    }

    /**
     * Timestamps are seconds since the epoch, and the limit is 1,209,600 seconds (14 days). A
     * fence marked at second 1,000,000 therefore counts as old from second 2,209,601 on.
     */
    private static boolean isOlderThanTwoWeeks(long timestamp) {
        return System.currentTimeMillis() / 1000 - timestamp > 2 * 60 * 60 * 24 * 7;
    }

    /**
     * INITIAL_TRIGGER_ENTER makes a fence fire at once if the device is already inside it when it
     * is added.
     */
    private GeofencingRequest buildGeofencingRequest(List<Geofence> geofenceList) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        builder.addGeofences(geofenceList);
        return builder.build();
    }

    /**
     * The first caller's context creates the client; contexts passed on later calls are ignored.
     */
    public static GeofenceManager getInstance(Context context) {
        if (instance == null) {
            instance = new GeofenceManager(context);
        }
        return instance;
    }

    /**
     * A key whose stored value is 0 is kept, and each removal is applied on its own. Dropping a
     * record only makes isNotRegistered true again; the fence stays registered with the client.
     */
    public static void removeExpiredGeofences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("geofences", Context.MODE_PRIVATE);
        Map<String, ?> keys = sharedPreferences.getAll();
        for(Map.Entry<String, ?> entry : keys.entrySet()){
            long timestamp = sharedPreferences.getLong(entry.getKey() , 0);
            if(timestamp != 0) {
                if(isOlderThanTwoWeeks(timestamp)) {
                    sharedPreferences.edit().remove(entry.getKey()).apply();
                }
            }
        }
    }

    public static boolean isNotRegistered(Context context, String geofenceId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("geofences", Context.MODE_PRIVATE);
        return !sharedPreferences.contains(geofenceId);
    }

    /**
     * Without fine location permission it returns silently and adds nothing. The request's outcome
     * is only logged, so callers get no result back.
     */
    @SuppressLint("MissingPermission")
    public void addGeofences(final Context context, List<Geofence> geofenceList) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        client.addGeofences(buildGeofencingRequest(geofenceList), getGeofencePendingIntent(context))
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d("GEOFENCE", "addGeoFence: success");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("GEOFENCE", "addGeoFence: ", e);
                    }

                });
    }

    /**
     * The radius is 200 metres. The request id set here is the id reported with each transition
     * event.
     */
    public Geofence createGeofence(String geofenceId, double latitude, double longitude) {
        float radiusCircle = 200f;
        // never expires, triggers on enter
        return new Geofence.Builder()
                .setRequestId(geofenceId)
                .setCircularRegion(latitude, longitude, radiusCircle)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                .build();
    }

    /**
     * Stores the current time in seconds, the unit isOlderThanTwoWeeks expects.
     */
    public static void markRegistered(Context context, String geofenceId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("geofences", Context.MODE_PRIVATE);
        sharedPreferences.edit().putLong(geofenceId, System.currentTimeMillis() / 1000).apply();
    }

    /**
     * Built from the application context with request code 0 and then cached. This way
     * addGeofences and later callers get the same PendingIntent.
     */
    public PendingIntent getGeofencePendingIntent(Context context) {
        // Reuse the PendingIntent if we already have it.
        if (pendingIntent != null) {
            return pendingIntent;
        }
        Intent intent = new Intent(context, GeofenceBroadcastReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    public void removeGeofences(PendingIntent pendingIntent) {
        client.removeGeofences(pendingIntent);
    }
}
