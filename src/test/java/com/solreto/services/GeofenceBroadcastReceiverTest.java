/*
 * Checks the geofence receiver's notification rule against a local backend. Two geofences are
 * registered near a device location, and the stored last-notified times are set so that only one
 * of them is older than fourteen days. Entering both places then shows one notification, and
 * entering again shows none. The enter helper waits until the receiver's asynchronous broadcast
 * has finished before collecting notifications, so each entry is checked only after its work is
 * done.
 */
package com.solreto.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;

import app.helpers.GeofenceManager;
import backend.Backend;
import host.AppHost;

import com.google.android.gms.location.GeofencingClient;
import com.solreto.ui.CouponNotificationsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowBroadcastReceiver;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GeofenceBroadcastReceiverTest {
    private Backend backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // Places the device at these coordinates; the two geofences below lie a short distance
        // away.
        context = CouponNotificationsTest.device(backend, 48.2080, 16.3730);
        GeofenceManager geofences = GeofenceManager.getInstance(context);
        // The geofence ids are the keys under which the receiver stores the last notified time.
        geofences.addGeofences(context, List.of(geofences.createGeofence("1/11", 48.2082, 16.3738),
                geofences.createGeofence("2/21", 48.2086, 16.3745)));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Enters both places; the titles of the notifications shown once the broadcast has ended. */
    private List<String> enter() {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Clears earlier notifications so the result holds only those from this entry.
        manager.cancelAll();
        ShadowBroadcastReceiver shadow = Shadow.extract(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()
                .stream().filter(r -> r.broadcastReceiver instanceof GeofenceBroadcastReceiver).findFirst().get().broadcastReceiver);
        // Kept so the wait below can tell a new broadcast from the previous one.
        BroadcastReceiver.PendingResult before = shadow.getOriginalPendingResult();
        // A point close to both geofences, so one entry event covers both places.
        GeofencingClient.enter(context, 48.2084, 16.3741);
        // The receiver finishes its broadcast asynchronously, so this waits until a new pending
        // result exists and its future is done, which shows the broadcast has ended.
        assertTrue(AppHost.runUntil(() -> shadow.getOriginalPendingResult() != before
                && ((ShadowBroadcastPendingResult) Shadow.extract(shadow.getOriginalPendingResult())).getFuture().isDone(), 10000));
        return shadowOf(manager).getAllNotifications().stream()
                .map(n -> shadowOf(n).getContentTitle().toString()).collect(Collectors.toList());
    }

    @Test
    public void aPlaceNotifiesAgainOnlyAfterFourteenDaysAndEveryBroadcastEnds() {
        // The stored times are in seconds, matching this division of the clock.
        long now = System.currentTimeMillis() / 1000;
        // Place 1/11 was last notified 15 days ago and 2/21 13 days ago, so with a fourteen-day
        // limit only the first is due.
        context.getSharedPreferences("geofences", Context.MODE_PRIVATE).edit()
                .putLong("1/11", now - 15 * 24 * 3600).putLong("2/21", now - 13 * 24 * 3600).apply();

        // One notification appears for the place that is due, carrying the coupon title from the
        // backend.
        assertEquals(List.of("Coupon nearby: Two coffees for one"), enter());
        // The first entry reset that place's time, so both are now within fourteen days and
        // nothing is shown.
        assertEquals(List.of(), enter());
    }
}
