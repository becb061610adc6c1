/*
 * Robolectric tests of SettingsActivity, each run against a Backend that setUp starts and tearDown
 * stops. The logged-out test reads the screen's texts and changes the automatic-delete spinner,
 * then checks the stored expiry. It then taps each item and checks the intent that item starts.
 * The logged-in test adds a user, logs them in and taps log out. It then checks that the screen,
 * the stored token and the last auth-token request all show an anonymous session. Both tests read
 * the window through AppHost.texts and read taps from the application's queue of started
 * activities.
 */
package com.solreto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import app.helpers.AuthUtils;
import app.helpers.Preferences;
import backend.Backend;
import host.AppHost;

import com.google.gson.JsonObject;
import com.mediakey.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private Backend backend;
    private Context context;

    @Before
    public void setUp() {
        backend = Backend.start();
        // AppHost.device clears AppHost's list of started activities, sets the clock to real time
        // and grants the install permissions. The Preferences and AuthUtils checks read the
        // application context it returns.
        context = AppHost.device();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Returns the text of every visible, non-empty text view in the window, in layout order. An
     * item whose view is hidden is left out, so "Log out" is absent here while it is not shown.
     */
    private static List<String> texts(SettingsActivity settings) {
        return AppHost.texts(settings.getWindow().getDecorView());
    }

    /** The intent of the activity the settings start on a tap of the view with this id. */
    private static Intent tap(SettingsActivity settings, int id) {
        settings.findViewById(id).performClick();
        // Reading the intent removes it from Robolectric's queue of started activities, so each
        // tap sees only the intent it caused. A tap that starts nothing gives null, and the
        // caller's getComponent or extra lookup then throws.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void loggedOutItemsOpenWhatTheyNameAndTheExpiryIsStored() {
        SettingsActivity settings = AccountSteps.openSettings();
        List<String> shown = texts(settings);
        assertTrue(shown.containsAll(List.of("Log in", "Register", "30 days",
                "Mediakey version 4.16.0 (4941)")));
        assertFalse(shown.contains("Log out"));
        // Before any change, the stored expiry is 30, which matches the "30 days" the spinner
        // shows.
        assertEquals(30, Preferences.getMagazineExpiry(context));
        Spinner expiry = settings.findViewById(R.id.spinner_automatic_delete);
        expiry.setSelection(1);
        // The condition never holds, so runUntil runs the main looper for the whole 100 ms. This
        // lets the selection callback posted by setSelection run before the stored value is read.
        // Index 1 of the spinner is stored as 7.
        AppHost.runUntil(() -> false, 100);
        assertEquals(7, Preferences.getMagazineExpiry(context));

        // A tap on the version text replaces it with the two-line text checked next.
        settings.findViewById(R.id.text_view_version).performClick();
        assertEquals("Powered by Mediakey\nMediakey version 4.16.0 (4941)",
                ((TextView) settings.findViewById(R.id.text_view_version)).getText().toString());

        settings.findViewById(R.id.button_voucher).performClick();
        AppHost.runUntil(() -> false, 100);
        // The 100 ms run of the looper gives a posted fragment transaction time to complete before
        // the lookup by tag.
        assertNotNull(settings.getSupportFragmentManager().findFragmentByTag("voucher"));
        assertEquals(LoginActivity.class.getName(), tap(settings, R.id.button_login).getComponent().getClassName());
        assertEquals(RegisterActivity.class.getName(), tap(settings, R.id.button_registration).getComponent().getClassName());
        assertEquals(PurchasesActivity.class.getName(), tap(settings, R.id.button_purchases).getComponent().getClassName());
        // The push and downloads items are told apart only by the "TYPE" extra of the intent they
        // start.
        assertEquals(DeviceSettingsActivity.SettingsType.NOTIFICATIONS_COUPONS, tap(settings, R.id.button_push).getSerializableExtra("TYPE"));
        assertEquals(DeviceSettingsActivity.SettingsType.DOWNLOADS, tap(settings, R.id.button_downloads).getSerializableExtra("TYPE"));
        // Contact starts a mail-compose intent with a bare mailto: URI; the address is carried in
        // EXTRA_EMAIL instead.
        Intent mail = tap(settings, R.id.button_contact);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("contact@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Imprint and terms open a web screen whose "URL" extra points at the backend's local web
        // pages.
        assertEquals("http://localhost:8765/web/imprint.html", tap(settings, R.id.button_imprint).getStringExtra("URL"));
        assertEquals("http://localhost:8765/web/terms.html", tap(settings, R.id.button_agb).getStringExtra("URL"));
    }

    @Test
    public void loggedInShowsTheProfileAndLogoutFetchesAnAnonymousToken() {
        JsonObject user = AccountSteps.addUser(backend, 61, "Otto", "otto@example.com", "otto-pass");
        AccountSteps.logIn(backend, user);
        // Logging in stores the user's token. It is kept here so the test can show below that
        // logout replaces it.
        String userToken = AuthUtils.getToken(context);

        SettingsActivity settings = AccountSteps.openSettings();
        assertTrue(texts(settings).containsAll(List.of("Edit profile", "Log out")));
        assertFalse(texts(settings).contains("Log in"));

        // The test expects logout to fetch a new anonymous token over the network. That is why the
        // screen is checked only after runUntil has run the looper.
        settings.findViewById(R.id.button_logout).performClick();

        // Runs the looper for up to 10 s until "Log in" shows. runUntil returns false on timeout,
        // which fails the assertion.
        assertTrue(AppHost.runUntil(() -> texts(settings).contains("Log in"), 10000));
        assertFalse(texts(settings).contains("Log out"));
        assertEquals(settings.getString(R.string.settings_account_logout_confirmation), ShadowToast.getTextOfLatestToast());
        assertFalse(AuthUtils.isLoggedIn(context));
        assertNotEquals(userToken, AuthUtils.getToken(context));
        Backend.Request last = backend.requests().stream()
                .filter(r -> r.path.equals("/api/v4/auth_tokens.json")).reduce((a, b) -> b).get();
        assertEquals("", last.body);
        // An empty body and no token parameter mean the new token was requested without the user's
        // old token.
        assertFalse(last.query.containsKey("token"));
    }
}
