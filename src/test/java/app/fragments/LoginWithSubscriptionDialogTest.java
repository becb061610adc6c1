/*
 * Tests the subscription login dialog reached from settings through the login screen. After the
 * dialog fragment appears, the test fills its fields and taps the positive button, counting the
 * session requests the fake backend receives. A subscription number alone sends nothing. Adding a
 * name sends one request, closes the dialog and opens the returned sessions page in the web view
 * screen.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import backend.Backend;
import host.AppHost;

import com.mediakey.R;
import com.solreto.ui.AccountSteps;
import com.solreto.ui.LoginActivity;
import com.solreto.ui.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginWithSubscriptionDialogTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private long sessions() {
        return backend.requests().stream().filter(r -> r.path.equals("/api/v4/print_abo_sessions.json")).count();
    }

    @Test
    public void aKnownNumberAndNameOpenTheSessionsPageAndAnEmptyFieldSendsNothing() {
        AccountSteps.openSettings().findViewById(R.id.button_login).performClick();
        LoginActivity login = AccountSteps.opened(LoginActivity.class);
        login.findViewById(R.id.button_login_subscription).performClick();
        // The dialog is added asynchronously, so the test waits for its fragment tag before
        // reading the dialog.
        assertTrue(AppHost.runUntil(() -> login.getSupportFragmentManager().findFragmentByTag("login_with_subscription") != null, 5000));
        LoginWithSubscriptionDialog fragment = (LoginWithSubscriptionDialog)
                login.getSupportFragmentManager().findFragmentByTag("login_with_subscription");
        Dialog dialog = fragment.getDialog();

        ((EditText) dialog.findViewById(R.id.edit_text_subscription_id)).setText("P-1001");
        dialog.findViewById(R.id.button_positive).performClick();
        // Runs the app for 300 ms so any request the tap started would have reached the backend.
        AppHost.runUntil(() -> false, 300);
        assertEquals(0, sessions());

        ((EditText) dialog.findViewById(R.id.edit_text_name)).setText("Berg");
        dialog.findViewById(R.id.button_positive).performClick();

        // Once both fields are filled, one session request is sent. The answer opens the web view
        // screen with a sessions-page URL, and the dialog fragment is removed.
        assertTrue(AppHost.runUntil(() -> AppHost.top() instanceof WebViewActivity, 10000));
        String url = AppHost.top().getIntent().getStringExtra("URL");
        // The URL is the assertion message, so a failure shows what was opened.
        assertTrue(url, url.startsWith("http://localhost:8765/web/print_abo_sessions/"));
        assertFalse(fragment.isAdded());
        assertEquals(1, sessions());
    }
}
