/*
 * Drives the coupon search screen and checks when typing starts a search. The test logs a user in,
 * reaches the search screen through the coupons tab's toolbar, and types one letter at a time. It
 * then fetches the URL the results view loaded straight from the backend, to see that the search
 * really filters.
 */
package com.solreto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import backend.Backend;
import host.AppHost;

import com.google.gson.JsonParser;
import com.mediakey.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CouponSearchActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
        // Every live activity is finished here because the host's live list keeps them into later
        // tests.
        AppHost.live().forEach(Activity::finish);
    }

    @Test
    public void typingLetterByLetterSearchesTheCouponsFromTheThirdLetter() throws Exception {
        backend.data().add("coupons", JsonParser.parseString("[{\"id\": 3, \"title\": \"Cinema night\", \"locations\": []},"
                + " {\"id\": 4, \"title\": \"Bakery\", \"description\": \"Fresh bread\", \"locations\": []}]"));
        AccountSteps.logIn(backend, AccountSteps.addUser(backend, 61, "Sam", "sam@example.com", "sam-pass"));
        Activity main = AccountSteps.startApp();
        // Closing every other activity leaves main as the only earlier screen, so
        // AccountSteps.opened() picks up the screen this test opens next.
        AppHost.live().stream().filter(a -> a != main).forEach(Activity::finish);
        main.findViewById(R.id.coupons).performClick();
        // A condition that never holds makes runUntil a plain 300 ms run of the app, which lets
        // the tab switch take effect before its fragment is looked up by the tag tab:5.
        AppHost.runUntil(() -> false, 300);
        View coupons = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("tab:5").getView();
        ((Toolbar) coupons.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.search, 0);
        CouponSearchActivity search = AccountSteps.opened(CouponSearchActivity.class);

        EditText input = search.findViewById(R.id.edit_text_search);
        input.append("c");
        input.append("i");
        shadowOf(Looper.getMainLooper()).idle();
        // With two letters typed, no results fragment is in the container yet.
        assertNull(search.getSupportFragmentManager().findFragmentById(R.id.container));
        input.append("n");
        shadowOf(Looper.getMainLooper()).idle();
        Fragment results = search.getSupportFragmentManager().findFragmentById(R.id.container);
        // After the third letter, the flipper shows child 1 and the web view has loaded a search
        // with q=cin.
        assertEquals(1, ((ViewFlipper) search.findViewById(R.id.view_flipper)).getDisplayedChild());
        String url = shadowOf((WebView) results.getView().findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url.startsWith("http://localhost:8765/api/v4/web/coupon_filters.html?q=cin&app_key=mediakey-app-key&token="));
        // Fetching the loaded URL directly checks the backend's answer: cin matches the title
        // Cinema night but not Bakery.
        String page = AccountSteps.http(url, null);
        assertTrue(page.contains("Cinema night") && !page.contains("Bakery"));
    }
}
