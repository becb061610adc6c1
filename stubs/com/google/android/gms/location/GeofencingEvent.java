// A stand-in for Play services' GeofencingEvent: reads the transition and triggering geofences
// that GeofencingClient.enter() put into the broadcast intent.
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {
    static final String EXTRA_TRANSITION = "com.google.android.gms.location.stub.TRANSITION";
    static final String EXTRA_REQUEST_IDS = "com.google.android.gms.location.stub.REQUEST_IDS";

    private final int transition;
    private final List<Geofence> triggeringGeofences;

    private GeofencingEvent(int transition, List<Geofence> triggeringGeofences) {
        this.transition = transition;
        this.triggeringGeofences = triggeringGeofences;
    }

    /** The event in the intent; without geofencing extras, an event with hasError() true. */
    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        int transition = intent.getIntExtra(EXTRA_TRANSITION, -1);
        List<String> ids = intent.getStringArrayListExtra(EXTRA_REQUEST_IDS);
        List<Geofence> geofences = new ArrayList<>();
        if (transition == -1 || ids == null) {
            return new GeofencingEvent(-1, geofences);
        }
        for (String id : ids) {
            Geofence registered = GeofencingClient.find(id);
            geofences.add(registered != null ? registered
                    : new CircularGeofence(id, 0, 0, 0, Geofence.NEVER_EXPIRE, transition));
        }
        return new GeofencingEvent(transition, geofences);
    }

    /** The fill-in intent the OS would send for this transition of these geofences. */
    static Intent toIntent(int transition, ArrayList<String> requestIds) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TRANSITION, transition);
        intent.putStringArrayListExtra(EXTRA_REQUEST_IDS, requestIds);
        return intent;
    }

    public boolean hasError() {
        return transition == -1;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }
}
