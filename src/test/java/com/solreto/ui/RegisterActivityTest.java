/*
 * Checks that the settings screen's registration button opens RegisterActivity with its title, and
 * that its web content fragment loads the registration URL from resources. That URL is then
 * fetched from the local backend to confirm that it serves the registration form.
 */
package com.solreto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import app.fragments.WebContentFragment;
import backend.Backend;

import com.mediakey.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theSettingsOpenTheBackendsRegistrationPageInTheWebScreen() throws Exception {
        AccountSteps.openSettings().findViewById(R.id.button_registration).performClick();

        RegisterActivity register = AccountSteps.opened(RegisterActivity.class);
        assertEquals(register.getString(R.string.registration_title), register.getSupportActionBar().getTitle());
        // The web page is shown by a WebContentFragment held in the content container.
        WebContentFragment fragment = (WebContentFragment) register.getSupportFragmentManager().findFragmentById(R.id.content);
        WebView webView = fragment.getView().findViewById(R.id.web_view);
        // Robolectric's WebView shadow records the last URL loaded instead of rendering it.
        String url = shadowOf(webView).getLastLoadedUrl();
        assertEquals(register.getString(R.string.registration_url), url);
        // The same URL fetched over HTTP must return the form that posts to the registration
        // endpoint.
        assertTrue(AccountSteps.http(url, null).contains("<form action=\"/web/register\""));
    }
}
