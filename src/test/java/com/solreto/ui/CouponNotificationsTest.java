/*
 * Checks that starting the app registers geofences for coupon locations and that entering one of
 * them raises notifications. device() prepares a logged-in device at a given position with
 * location permission, after clearing two helper singletons and the geofence client so the test
 * begins as a fresh process would. geofencesAfterStart() then launches the app and waits for an
 * exact number of geofences. Each test gets its own backend from setUp() and stops it in
 * tearDown(), so coupon data a test adds stays within that test.
 */
package com.solreto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import app.helpers.GeofenceManager;
import app.helpers.LocationHelper;
import backend.Backend;
import host.AppHost;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class CouponNotificationsTest {
    private Backend backend;
    private Context context;

    /** A logged-in device at a place, with location permission, as a fresh process finds it. */
    public static Context device(Backend backend, double latitude, double longitude) throws Exception {
        // Nulling each class's static instance field by reflection drops any helper kept from an
        // earlier test in the same JVM, so the next use is built for this test's backend and
        // position.
        for (Class<?> singleton : new Class<?>[] {LocationHelper.class, GeofenceManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        GeofencingClient.reset();
        // User 1 must already be in the backend's data; the device is logged in as that user.
        AccountSteps.logIn(backend, backend.findById("users", 1));
        Context context = AppHost.device();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        // The position reaches the app as the last known GPS fix, stamped with the current time,
        // not through live location updates.
        shadowOf(context.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        return context;
    }

    @Before
    public void setUp() {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private List<String> geofencesAfterStart(int count) {
        AppHost.launch();
        // Waits for exactly count geofences, then lists their request ids in registration order;
        // an id is coupon id, slash, location id, so 2/21 is coupon 2 at location 21, as the
        // notification URL below confirms.
        AppHost.runUntil(() -> GeofencingClient.getGeofences().size() == count, 10000);
        return GeofencingClient.getGeofences().stream().map(Geofence::getRequestId).collect(Collectors.toList());
    }

    @Test
    public void theStartRegistersTheCouponPlacesAndEnteringTwoNotifiesBoth() throws Exception {
        context = device(backend, 48.2080, 16.3730);

        // The expected order follows from the backend's own coupon data and the position given to
        // device().
        assertEquals(List.of("1/11", "2/21", "1/12", "3/31"), geofencesAfterStart(4));

        // Entering at this point must raise two notifications; notification 2 belongs to coupon 2
        // at location 21, as its URL shows.
        GeofencingClient.enter(context, 48.2084, 16.3741);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        assertTrue(AppHost.runUntil(() -> shadowOf(manager).getAllNotifications().size() == 2, 10000));
        assertEquals("Coupon nearby: Two coffees for one",
                shadowOf(shadowOf(manager).getNotification(1)).getContentTitle());
        // The content intent saves more than one intent; the second one carries the coupon page in
        // its URL extra.
        String url = shadowOf(shadowOf(manager).getNotification(2).contentIntent).getSavedIntents()[1].getStringExtra("URL");
        assertTrue(url, url.startsWith("http://localhost:8765/api/v4/web/coupons/2.html?app_key=") && url.endsWith("&location_id=21"));
    }

    @Test
    public void onlyTheNinetyNineNearestPlacesGetGeofencesNearestFirst() throws Exception {
        context = device(backend, 48.0, 16.0);
        List<Integer> ids = new ArrayList<>();
        List<String> nearest = new ArrayList<>();
        // Each id from 1 to 150 gets one location at latitude 48.0 + id × 0.001, due north of the
        // device, so distance grows with id: id 1 lies 0.001° (about 111 m) away and id 150 lies
        // 0.15° away, which makes 9/1 to 9/99 in ascending order the expected answer.
        for (int id = 1; id <= 150; id++) {
            ids.add(id);
            nearest.add("9/" + id);
        }
        // A seeded shuffle gives the coupon's locations a fixed but unsorted order, so the check
        // passes only if the app sorts by distance itself.
        Collections.shuffle(ids, new Random(7));
        JsonArray locations = new JsonArray();
        for (int id : ids) {
            JsonObject location = new JsonObject();
            location.addProperty("id", id);
            location.addProperty("latitude", 48.0 + id * 0.001);
            location.addProperty("longitude", 16.0);
            locations.add(location);
        }
        JsonObject coupon = new JsonObject();
        coupon.addProperty("id", 9);
        coupon.add("locations", locations);
        JsonArray coupons = new JsonArray();
        coupons.add(coupon);
        // The backend is locked while its coupon data is replaced, as AccountSteps does for its
        // own edits.
        synchronized (backend) {
            backend.data().add("coupons", coupons);
        }

        // Of the 150 places, only the first 99 of the sorted list may be registered, nearest
        // first.
        assertEquals(nearest.subList(0, 99), geofencesAfterStart(99));
    }
}
