/*
 * Robolectric tests of the app's start from the launcher activity. With a running Backend, the app
 * stores an anonymous token and reaches MainActivity. With no backend, it shows an offline notice,
 * and the notice's retry succeeds once the backend runs. With a changed app key, it shows the
 * server error notice. Each test starts its backend itself, the offline one only midway, so
 * tearDown stops one only when it was started.
 */
package com.solreto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import app.helpers.AuthUtils;
import backend.Backend;
import host.AppHost;

import com.mediakey.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Backend backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    /**
     * Returns true when any started activity that is not finishing is a MainActivity whose visible
     * texts contain this text.
     */
    private static boolean mainScreenShows(String text) {
        for (Activity activity : AppHost.live()) {
            if (activity instanceof MainActivity
                    && AppHost.texts(activity.getWindow().getDecorView()).contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void storesAnAnonymousTokenAndOpensTheMainScreenWithTheKioskGroups() {
        backend = Backend.start();
        Context context = AppHost.device();

        // launch calls AppHost.device itself, so the context above and the launched activity share
        // the same application.
        AppHost.launch();

        // runUntil starts every activity the app starts while it runs the looper, which is how
        // MainActivity comes to be found here.
        assertTrue(AppHost.runUntil(() -> mainScreenShows("Magazines"), 10000));
        assertTrue(mainScreenShows("Daily papers"));
        assertNotNull(AuthUtils.getToken(context));
        assertFalse(AuthUtils.isLoggedIn(context));
        // The first request the backend records is the auth-token request; nothing is asked for
        // before it.
        assertEquals("/api/v4/auth_tokens.json", backend.requests().get(0).path);
    }

    @Test
    public void offlineShowsTheNoticeWhoseRetryOpensTheMainScreen() {
        // No backend runs yet, so the start-up requests get no answer and the splash shows the
        // offline notice.
        Activity splash = AppHost.launch();
        String offline = splash.getString(R.string.notification_no_connection_title);
        assertTrue(AppHost.runUntil(() -> AppHost.texts(splash.getWindow().getDecorView()).contains(offline), 10000));

        backend = Backend.start();
        // The retry is tapped only after the backend is up, so its requests can now be answered.
        splash.findViewById(R.id.button_action).performClick();

        assertTrue(AppHost.runUntil(() -> mainScreenShows("Magazines"), 10000));
    }

    @Test
    public void serverErrorShowsTheServerErrorNotice() {
        backend = Backend.start();
        // The test expects a backend whose "app_key" differs from the app's to reject the start-up
        // request. The splash shows that rejection as a server error.
        backend.data().addProperty("app_key", "another app");

        Activity splash = AppHost.launch();

        String serverError = splash.getString(R.string.notification_server_error_title);
        assertTrue(AppHost.runUntil(() -> AppHost.texts(splash.getWindow().getDecorView()).contains(serverError), 10000));
        // The failed start leaves no token stored.
        assertEquals(null, AuthUtils.getToken(splash));
    }
}
