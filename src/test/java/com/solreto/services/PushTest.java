/*
 * Checks push handling against a local backend. Registering the messaging token sends a PUT for
 * that token and stores the device settings it gets back. A new token delivered to the messaging
 * service is registered the same way. Each message type shows a notification that opens its own
 * screen, and an issue push with automatic download starts a job that downloads the issue and then
 * stops itself. setUp saves an anonymous token first, because the services need one to call the
 * backend.
 */
package com.solreto.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import app.helpers.AuthUtils;
import app.helpers.DeviceStore;
import app.helpers.MagazineDownloads;
import backend.Backend;
import host.AppHost;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.solreto.models.AuthToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Backend backend;
    private Context context;

    @Before
    public void setUp() {
        backend = Backend.start();
        context = AppHost.device();
        // Passing null makes the backend issue a token with no user.
        AuthUtils.saveToken(context, new AuthToken(backend.issueToken(null), null));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private boolean sent(String path) {
        // Registration is recognised as a PUT to the exact path.
        return backend.requests().stream().anyMatch(r -> r.method.equals("PUT") && r.path.equals(path));
    }

    @Test
    public void theTokenIsRegisteredWithTheStoredSettingsAndTheAnswerKept() {
        AppHost.startService(new Intent(context, RegisterPushTokenService.class));

        // The token the registration service sends is the one messaging reports, so the expected
        // path is built from it.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertTrue(AppHost.runUntil(() -> DeviceStore.hasDevice(context), 10000));
        assertTrue(sent("/api/v4/device_settings/" + token + ".json"));
        // The stored settings come from the backend's answer, which lists three publications.
        assertEquals(3, DeviceStore.getDevice(context).getPublicationIds().size());
    }

    @Test
    public void aNewTokenReachesTheMessagingServiceAndIsRegistered() {
        // Delivers a new token the way the messaging library does, through an intent to the
        // service.
        AppHost.startService(new Intent(context, NotificationReceiveService.class)
                .setAction(FirebaseMessagingService.ACTION_NEW_TOKEN)
                .putExtra(FirebaseMessagingService.EXTRA_TOKEN, "fresh-token"));

        assertTrue(AppHost.runUntil(() -> sent("/api/v4/device_settings/fresh-token.json"), 10000));
    }

    /**
     * The data arguments are key and value pairs, so an odd count would index past the array. The
     * item id also becomes the notification id that is waited for; the wait ends after 5000, and
     * null is returned if no notification appeared.
     */
    private Notification push(int id, String... data) {
        Intent intent = new Intent(context, NotificationReceiveService.class)
                .setAction(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("item_id", String.valueOf(id));
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        AppHost.startService(intent);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        AppHost.runUntil(() -> shadowOf(manager).getNotification(id) != null, 5000);
        return shadowOf(manager).getNotification(id);
    }

    private static String opens(Notification notification) {
        // The pending intent may hold a back stack of intents, and the last one is the screen that
        // opens.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        return intents[intents.length - 1].getComponent().getClassName();
    }

    @Test
    public void eachMessageTypeOpensItsScreen() {
        Notification magazine = push(101, "type", "new_magazine", "message", "A new issue");
        assertEquals("com.solreto.ui.PrepareMagazineActivity", opens(magazine));
        // A new issue message carries no title, so the notification gets the fixed title asserted
        // here.
        assertEquals("Mediakey", magazine.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("com.solreto.ui.NewsDetailsWebActivity", opens(push(2, "type", "new_post", "title", "Post")));
        assertEquals("com.solreto.ui.NewsDetailsActivity", opens(push(3, "type", "new_content")));
        assertEquals("com.solreto.ui.WebViewActivity",
                opens(push(4, "type", "new_url", "title", "Page", "url", "http://localhost:8765/web/home.html")));
        assertEquals("com.solreto.ui.MainActivity", opens(push(5, "type", "other")));
        // A message with no type shows no notification, so the helper returns null.
        assertEquals(null, push(6, "title", "No type"));
    }

    @Test
    public void anIssuePushWithAutomaticDownloadDownloadsItAndItsJobEnds() {
        // Calls the handler directly, so the automatic download request is handled without going
        // through an intent.
        Robolectric.buildService(NotificationReceiveService.class).create().get().onMessageReceived(
                new RemoteMessage(Map.of("type", "new_magazine", "item_id", "101", "automatic_download", "true")));
        // The handler queues a service start rather than doing the download itself, so the queued
        // intent is started here.
        Service job = AppHost.startService(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // The issue counts as downloaded once a record exists for id 101.
        assertTrue(AppHost.runUntil(() -> MagazineDownloads.getDownload(context, 101) != null, 20000));
        // The job must stop itself once the download is done.
        assertTrue(shadowOf(job).isStoppedBySelf());
    }
}
