/*
 * Drives the password reset flow through the real screens against a local backend. Settings opens
 * the login screen, and the reset link on it shows the dialog. Entering a known email and
 * confirming should show the confirmation toast and dismiss the dialog. It should also send
 * exactly that email to the reset endpoint.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import backend.Backend;
import host.AppHost;

import com.mediakey.R;
import com.solreto.ui.AccountSteps;
import com.solreto.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordResetDialogFragmentTest {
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
    public void aKnownEmailIsConfirmedAndTheDialogCloses() {
        AccountSteps.addUser(backend, 41, "Paul", "paul@example.com", "paul-pass");
        AccountSteps.openSettings().findViewById(R.id.button_login).performClick();
        LoginActivity login = AccountSteps.opened(LoginActivity.class);
        login.findViewById(R.id.text_view_password_reset).performClick();
        // The condition never holds, so this just runs the host for its full limit of 200, giving
        // the fragment transaction time to show the dialog before it is looked up by tag.
        AppHost.runUntil(() -> false, 200);
        PasswordResetDialogFragment dialog = (PasswordResetDialogFragment)
                login.getSupportFragmentManager().findFragmentByTag("password_reset");

        ((EditText) dialog.getDialog().findViewById(R.id.edit_text_email)).setText("paul@example.com");
        dialog.getDialog().findViewById(R.id.button_positive).performClick();

        // The request is answered asynchronously, so this waits up to 10000 for the latest toast
        // to match the confirmation string.
        assertTrue(AppHost.runUntil(() -> login.getString(R.string.password_reset_confirmation)
                .equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(dialog.isAdded());
        Backend.Request sent = backend.requests().stream()
                .filter(r -> r.path.equals("/api/v4/password_reset")).findFirst().get();
        // The endpoint expects the email wrapped in a data object rather than as a bare field.
        assertEquals("{\"data\":{\"email\":\"paul@example.com\"}}", sent.body);
    }
}
