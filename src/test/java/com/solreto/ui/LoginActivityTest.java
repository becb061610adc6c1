/*
 * Robolectric tests that drive the login screen against a local Backend, which is started before
 * each test and stopped after it. setUp registers user 31 with a known password. Each test reaches
 * the login screen another way (from settings, from an intent for an issue, or through the OAuth
 * web page), submits credentials with submit, and checks the result by asking the backend which
 * user the stored token belongs to. loginRequests counts the login calls that reached the token
 * endpoint, so a test can show that input was refused on the device before any request went out.
 */
package com.solreto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.widget.EditText;

import app.fragments.WebContentFragment;
import app.helpers.AuthUtils;
import backend.Backend;
import host.AppHost;

import com.google.gson.JsonObject;
import com.mediakey.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * A new instance per test, started in setUp and stopped in tearDown, so users and requests
     * never carry over between tests.
     */
    private Backend backend;
    private Context context;

    @Before
    public void setUp() {
        backend = Backend.start();
        context = AppHost.device();
        // User 31 is the id that storedUser must report after every successful login below.
        AccountSteps.addUser(backend, 31, "Lena", "lena@example.com", "lena-pass");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Fills both fields before clicking, because the click handler reads whatever the fields hold
     * at that moment.
     */
    private static void submit(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.edit_text_email)).setText(email);
        ((EditText) login.findViewById(R.id.edit_text_password)).setText(password);
        login.findViewById(R.id.button_login).performClick();
    }

    /**
     * Counts only requests to the token path that carry a body. A bodiless request to the same
     * path is not taken for a login attempt.
     */
    private int loginRequests() {
        return (int) backend.requests().stream()
                .filter(r -> r.path.equals("/api/v4/auth_tokens.json") && !r.body.isEmpty()).count();
    }

    /** The user id the backend knows the stored token by. */
    private int storedUser() {
        // Resolves the token while holding the backend's monitor, the same lock PurchaseTest holds
        // when it edits backend lists directly.
        synchronized (backend) {
            // A probe request whose map holds only the stored token under "token", so currentUser
            // resolves it as it would an incoming request.
            Backend.Request probe = new Backend.Request("GET", "/", Map.of("token",
                    AuthUtils.getToken(context)), "", "");
            JsonObject user = backend.currentUser(probe);
            // A token the backend does not know gives 0. The checks for 31 then fail with a wrong
            // value instead of a NullPointerException.
            return user == null ? 0 : user.get("id").getAsInt();
        }
    }

    @Test
    public void loginFromTheSettingsStoresTheTokenOfTheUserAndCloses() {
        // The settings screen's login button is what opens the LoginActivity fetched next.
        AccountSteps.openSettings().findViewById(R.id.button_login).performClick();
        LoginActivity login = AccountSteps.opened(LoginActivity.class);

        // Its buttons open the print-subscription login and the password reset.
        login.findViewById(R.id.button_login_subscription).performClick();
        login.findViewById(R.id.text_view_password_reset).performClick();
        // The condition never holds, so this only pauses 200 ms to let the two fragment
        // transactions commit before the lookups by tag.
        AppHost.runUntil(() -> false, 200);
        assertNotNull(login.getSupportFragmentManager().findFragmentByTag("login_with_subscription"));
        assertNotNull(login.getSupportFragmentManager().findFragmentByTag("password_reset"));

        // An empty field is refused by the screen itself.
        submit(login, "lena@example.com", "");
        // After a 300 ms pause the count must still be 0, which shows the empty password was
        // rejected without a network call.
        AppHost.runUntil(() -> false, 300);
        assertEquals(0, loginRequests());

        submit(login, "lena@example.com", "lena-pass");

        // Waits up to 10 s for the screen to finish itself once the token is stored.
        assertTrue(AppHost.runUntil(login::isFinishing, 10000));
        assertTrue(AuthUtils.isLoggedIn(context));
        assertEquals(31, storedUser());
    }

    @Test
    public void loginAskedForAnIssueOpensThatIssue() {
        AccountSteps.startApp();
        // The intent names issue 77, so a successful login should hand over to that issue instead
        // of simply closing.
        Activity login = AppHost.start(LoginActivity.newIntentForMagazine(context, 77));

        submit(login, "lena@example.com", "lena-pass");

        PrepareMagazineActivity issue = AccountSteps.opened(PrepareMagazineActivity.class);
        // The default of 0 makes a missing MAGAZINE_ID extra fail the check.
        assertEquals(77, issue.getIntent().getIntExtra("MAGAZINE_ID", 0));
        assertTrue(login.isFinishing());
        assertEquals(31, storedUser());
    }

    @Test
    public void oauthPageRedirectsWithTheTokenWhichTheWebScreenStores() throws Exception {
        AccountSteps.startApp();
        Activity login = AppHost.start(LoginActivity.newIntent(context));
        // The OAuth button hands over to WebViewActivity, and the login screen finishes at once,
        // as checked below.
        login.findViewById(R.id.button_login_oauth).performClick();

        WebViewActivity web = AccountSteps.opened(WebViewActivity.class);
        assertTrue(login.isFinishing());
        WebContentFragment fragment = (WebContentFragment) web.getSupportFragmentManager().findFragmentById(R.id.content);
        WebView webView = fragment.getView().findViewById(R.id.web_view);
        // The web screen's first load must be the configured oauth_url.
        assertEquals(context.getString(R.string.oauth_url), shadowOf(webView).getLastLoadedUrl());

        // The test plays the web view: it loads the page, sends its form and follows the
        // redirect the answer names.
        String page = AccountSteps.http(context.getString(R.string.oauth_url), null);
        // Takes the form's action attribute. It is a path, so the service_host resource is
        // prepended below to make the full address.
        Matcher action = Pattern.compile("<form action=\"([^\"]+)\" method=\"post\"").matcher(page);
        assertTrue(action.find());
        String answer = AccountSteps.http(context.getString(R.string.service_host) + action.group(1),
                "email=lena%40example.com&password=lena-pass");
        // Captures the url= value up to the next double quote in the answer page.
        Matcher redirect = Pattern.compile("url=([^\"]+)\"").matcher(answer);
        assertTrue(redirect.find());
        // Calling the web view's client directly plays the browser following the redirect.
        // Returning true means the client handled the address itself, which here should store the
        // token and close the web screen.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect.group(1)));

        assertTrue(web.isFinishing());
        // RESULT_OK tells the caller of the web screen that login succeeded.
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertTrue(AuthUtils.isLoggedIn(context));
        assertEquals(31, storedUser());
    }

    @Test
    public void rejectedInputShowsTheServersMessage() {
        AccountSteps.startApp();
        LoginActivity login = (LoginActivity) AppHost.start(LoginActivity.newIntent(context));

        submit(login, "lena@example.com", "wrong");
        // Searches the whole view tree for the server's message, waiting up to 10 s for it to
        // appear.
        assertTrue(AppHost.runUntil(() -> AppHost.texts(login.getWindow().getDecorView())
                .contains("Invalid email or password"), 10000));
        // A rejected login leaves the screen open and stores no token.
        assertFalse(login.isFinishing());
        assertFalse(AuthUtils.isLoggedIn(context));

        // Password reset for an unknown email.
        login.findViewById(R.id.text_view_password_reset).performClick();
        AppHost.runUntil(() -> false, 200);
        // The dialog fragment is found by the same "password_reset" tag checked in the first test.
        app.fragments.PasswordResetDialogFragment reset = (app.fragments.PasswordResetDialogFragment)
                login.getSupportFragmentManager().findFragmentByTag("password_reset");
        ((EditText) reset.getDialog().findViewById(R.id.edit_text_email)).setText("nobody@example.com");
        reset.getDialog().findViewById(R.id.button_positive).performClick();
        // The reset request fails on the server, and its message comes back as a toast, while the
        // dialog stays open for another try.
        assertTrue(AppHost.runUntil(() -> "No account with this email address".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(reset.getDialog().isShowing());

        // The profile with an invalid email.
        submit(login, "lena@example.com", "lena-pass");
        // A real login, so that the profile screen can load the user's current email.
        AppHost.runUntil(login::isFinishing, 10000);
        Activity profile = AppHost.start(EditProfileActivity.newIntent(context));
        EditText email = profile.findViewById(R.id.edit_text_email);
        // Edits only after the loaded email appears, so the invalid value typed next is the one
        // that gets saved.
        assertTrue(AppHost.runUntil(() -> email.getText().toString().equals("lena@example.com"), 10000));
        email.setText("lena-at-example");
        shadowOf(profile).clickMenuItem(R.id.save);
        assertTrue(AppHost.runUntil(() -> AppHost.texts(profile.getWindow().getDecorView())
                .contains("Email is invalid"), 10000));
        assertFalse(profile.isFinishing());
        // The backend record keeps the old email, so the rejected save changed nothing on the
        // server.
        assertEquals("lena@example.com", Backend.string(backend.findById("users", 31), "email"));
    }
}
