// A stand-in for Play services' GeofencingClient: keeps the added geofences per process and can
// play the OS's part of sending a geofence event when the device enters them (enter()).
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofencingClient {
    private static class Registration {
        final Geofence geofence;
        final PendingIntent pendingIntent;

        Registration(Geofence geofence, PendingIntent pendingIntent) {
            this.geofence = geofence;
            this.pendingIntent = pendingIntent;
        }
    }

    // Shared by all clients of the process, like the device's geofence service.
    private static final List<Registration> registrations = new ArrayList<>();

    GeofencingClient(Context context) {
    }

    /** Registers the request's geofences; a geofence replaces an earlier one with its id. */
    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        synchronized (registrations) {
            for (Geofence geofence : request.getGeofences()) {
                registrations.removeIf(r -> r.geofence.getRequestId().equals(geofence.getRequestId()));
                registrations.add(new Registration(geofence, pendingIntent));
            }
        }
        return Tasks.forResult(null);
    }

    /** Removes the geofences added with this PendingIntent. */
    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        synchronized (registrations) {
            registrations.removeIf(r -> r.pendingIntent.equals(pendingIntent));
        }
        return Tasks.forResult(null);
    }

    // ---- for tests ----

    /** The registered geofences, oldest first. */
    public static List<Geofence> getGeofences() {
        List<Geofence> geofences = new ArrayList<>();
        synchronized (registrations) {
            for (Registration r : registrations) {
                geofences.add(r.geofence);
            }
        }
        return geofences;
    }

    /** The PendingIntent a geofence was added with, or null if none has this id. */
    public static PendingIntent getPendingIntent(String requestId) {
        synchronized (registrations) {
            for (Registration r : registrations) {
                if (r.geofence.getRequestId().equals(requestId)) {
                    return r.pendingIntent;
                }
            }
        }
        return null;
    }

    /** The registered geofence with this id, or null. */
    static Geofence find(String requestId) {
        synchronized (registrations) {
            for (Registration r : registrations) {
                if (r.geofence.getRequestId().equals(requestId)) {
                    return r.geofence;
                }
            }
        }
        return null;
    }

    /** Forgets all geofences (for a fresh test). */
    public static void reset() {
        synchronized (registrations) {
            registrations.clear();
        }
    }

    /**
     * Acts as the OS when the device is at this point: every registered geofence that contains it
     * and listens for ENTER triggers; each of their PendingIntents is sent once with an ENTER event
     * naming its triggering geofences. Returns the triggering geofences.
     */
    public static List<Geofence> enter(Context context, double latitude, double longitude) {
        Map<PendingIntent, ArrayList<String>> idsByIntent = new LinkedHashMap<>();
        List<Geofence> triggering = new ArrayList<>();
        synchronized (registrations) {
            for (Registration r : registrations) {
                Geofence g = r.geofence;
                float[] distance = new float[1];
                Location.distanceBetween(latitude, longitude, g.getLatitude(), g.getLongitude(), distance);
                if ((g.getTransitionTypes() & Geofence.GEOFENCE_TRANSITION_ENTER) != 0
                        && distance[0] <= g.getRadius()) {
                    idsByIntent.computeIfAbsent(r.pendingIntent, k -> new ArrayList<>()).add(g.getRequestId());
                    triggering.add(g);
                }
            }
        }
        for (Map.Entry<PendingIntent, ArrayList<String>> entry : idsByIntent.entrySet()) {
            Intent fillIn = GeofencingEvent.toIntent(Geofence.GEOFENCE_TRANSITION_ENTER, entry.getValue());
            try {
                entry.getKey().send(context, 0, fillIn);
            } catch (PendingIntent.CanceledException e) {
                throw new IllegalStateException("Geofence PendingIntent was canceled", e);
            }
        }
        return triggering;
    }
}
