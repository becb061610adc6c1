/*
 * Checks how the auth helper stores the token in preferences and what it reports about being
 * logged in. It also checks the parameters it appends to URLs and a one-time move of a token out
 * of an older preferences file. The tests share one device context, and each relies on the
 * preferences state it sets up itself.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.solreto.models.AuthToken;
import com.solreto.models.User;
import host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthUtilsTest {
    /**
     * Name of the older preferences file that the helper reads a leftover token from.
     */
    private static final String OLD_PREFERENCES = "Dolomiten • Zett";
    private final Context context = AppHost.device();

    @Test
    public void savesReadsAndClearsTheToken() {
        // A token saved without a user still reads back, but it does not count as logged in.
        AuthUtils.saveToken(context, new AuthToken("anonymous", null));
        assertEquals("anonymous", AuthUtils.getToken(context));
        assertFalse(AuthUtils.isLoggedIn(context));

        AuthUtils.saveToken(context, new AuthToken("user-token", new User("Anna", "Muster", "anna@example.com")));
        assertEquals("user-token", AuthUtils.getToken(context));
        assertTrue(AuthUtils.isLoggedIn(context));

        AuthUtils.clearToken(context);
        assertNull(AuthUtils.getToken(context));
    }

    @Test
    public void addsAuthParametersToAUrl() {
        AuthUtils.saveToken(context, new AuthToken("user-token", null));

        // The existing query parameter must survive, and passing true also adds the locale
        // parameter checked below.
        Uri uri = Uri.parse(AuthUtils.addAuthParamsAndLocale(context, "http://localhost/page?a=1", true));

        assertEquals("1", uri.getQueryParameter("a"));
        assertEquals("mediakey-app-key", uri.getQueryParameter("app_key"));
        assertEquals("user-token", uri.getQueryParameter("token"));
        // The device parameter is a fixed value derived by the helper and asserted as it stands.
        assertEquals("cf95dc53f383f9a836fd749f3ef439cd", uri.getQueryParameter("device"));
        assertEquals(java.util.Locale.getDefault().getLanguage(), uri.getQueryParameter("locale"));
        // A null URL passes through as null instead of throwing.
        assertNull(AuthUtils.addAuthParams(context, null));
    }

    @Test
    public void movesTheTokenOnceFromTheOldPreferences() {
        context.getSharedPreferences(OLD_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("authtoken", "old-token").commit();

        // The first read finds no current token, so it takes the old one, which counts as a login.
        assertEquals("old-token", AuthUtils.getToken(context));
        assertTrue(AuthUtils.isLoggedIn(context));
        // After the move the old file is emptied, so the token is moved only once.
        assertTrue(context.getSharedPreferences(OLD_PREFERENCES, Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void oldPreferencesWithoutTokenGiveADeviceTokenLoggedOut() {
        context.getSharedPreferences(OLD_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("other", "value").commit();

        // With no old token to move, the token falls back to the same device value used as the
        // device query parameter, and that value is not a login.
        assertEquals("cf95dc53f383f9a836fd749f3ef439cd", AuthUtils.getToken(context));
        assertFalse(AuthUtils.isLoggedIn(context));
    }
}
