/*
 * Checks the download and push settings screens. Each one lists the backend's publications as
 * switches, and the choices made there are stored on the device and sent to the backend under the
 * device's push token. The test opens the settings, waits until the start has registered the
 * device, changes switches on each screen and finishes it. It then uses kept() to poll the backend
 * until the expected list arrives. publication() finds a publication's switch by its text once the
 * list has been filled.
 */
package com.solreto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import app.helpers.DeviceStore;
import app.helpers.Preferences;
import backend.Backend;
import host.AppHost;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mediakey.R;
import com.solreto.models.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsActivityTest {
    private Backend backend;
    private Context context;

    @Before
    public void setUp() {
        backend = Backend.start();
        context = AppHost.device();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The screen's switch for the publication with this name, once the list is there. */
    private static SwitchCompat publication(DeviceSettingsActivity screen, String name) {
        LinearLayout list = screen.findViewById(R.id.device_settings_publications);
        // The list is filled after the screen opens, so the test waits for its children before the
        // scan; if none appear within 10 s, the loop finds nothing and the method throws.
        AppHost.runUntil(() -> list.getChildCount() > 0, 10000);
        for (int i = 0; i < list.getChildCount(); i++) {
            SwitchCompat item = (SwitchCompat) list.getChildAt(i);
            if (item.getText().toString().equals(name)) {
                return item;
            }
        }
        throw new AssertionError("no switch for " + name);
    }

    /** The settings the backend keeps for this device's push token, once the field is sent. */
    private JsonArray kept(String field, String expected) {
        // The backend keys each device's settings by push token, so the same token the app sends
        // is used for the lookup.
        String pushToken = FirebaseMessaging.getInstance().getToken().getResult();
        // A one-element array lets the lambda hand back what it read.
        JsonArray[] ids = new JsonArray[1];
        AppHost.runUntil(() -> {
            // The read happens under the backend's lock and is deep-copied, so the array that is
            // compared and returned is not changed by later backend writes.
            synchronized (backend) {
                JsonObject devices = backend.data().getAsJsonObject("devices");
                ids[0] = devices == null || !devices.has(pushToken) ? null
                        : devices.getAsJsonObject(pushToken).getAsJsonArray(field).deepCopy();
            }
            // Polling ends once the field equals expected; if it never does, the last value read
            // (or null) is returned and the caller's assertEquals fails on it.
            return ids[0] != null && ids[0].equals(JsonParser.parseString(expected));
        }, 10000);
        return ids[0];
    }

    @Test
    public void downloadAndPushChoicesAreStoredAndSentWithThePushToken() {
        JsonObject publication = new JsonObject();
        publication.addProperty("id", 71);
        publication.addProperty("name", "Test Gazette");
        publication.addProperty("image_url", "/images/publication-1.png");
        // AccountSteps.list makes sure the publications list is part of the backend data before
        // publication 71 is added to it.
        AccountSteps.list(backend, "publications").add(publication);
        SettingsActivity settings = AccountSteps.openSettings();
        // The start registers the device; the screens read what that stored.
        assertTrue(AppHost.runUntil(() -> DeviceStore.hasDevice(context), 10000));

        settings.findViewById(R.id.button_downloads).performClick();
        DeviceSettingsActivity downloads = AccountSteps.opened(DeviceSettingsActivity.class);
        assertEquals(downloads.getString(R.string.device_settings_downloads_title), downloads.getTitle());
        SwitchCompat gazette = publication(downloads, "Test Gazette");
        assertFalse(gazette.isChecked());
        // The gazette is switched on for downloads and the data connection switch is turned on;
        // kept() below waits for these choices to reach the backend after the screen is finished.
        gazette.setChecked(true);
        ((SwitchCompat) downloads.findViewById(R.id.data_connection_switch_compat)).setChecked(true);
        downloads.finish();

        assertEquals("[71]", kept("download_publication_ids", "[71]").toString());
        assertEquals(List.of(71), DeviceStore.getDevice(context).getDownloadPublicationIds());
        assertEquals(1, Preferences.getDataConnectionType(context));

        settings.findViewById(R.id.button_push).performClick();
        DeviceSettingsActivity push = AccountSteps.opened(DeviceSettingsActivity.class);
        assertEquals(push.getString(R.string.device_settings_push_title), push.getTitle());
        SwitchCompat coupons = push.findViewById(R.id.switch_coupon_notifications);
        // The coupon switch may show up only after loading, so the test waits for it to be shown
        // before it reads its state.
        assertTrue(AppHost.runUntil(coupons::isShown, 10000) && coupons.isChecked());
        gazette = publication(push, "Test Gazette");
        // The gazette starts checked on the push screen, so unchecking it should take 71 out of
        // the push list.
        assertTrue(gazette.isChecked());
        gazette.setChecked(false);
        coupons.setChecked(false);
        push.finish();

        // The push list that is sent becomes [1,2,3] without 71, while the download list stays
        // [71]: the two screens keep separate lists.
        assertEquals("[1,2,3]", kept("publication_ids", "[1,2,3]").toString());
        Device stored = DeviceStore.getDevice(context);
        assertEquals(List.of(1, 2, 3), stored.getPublicationIds());
        assertEquals(List.of(71), stored.getDownloadPublicationIds());
        assertFalse(Preferences.isCouponsNotificationsEnabled(context));
    }
}
