/*
 * Drives the purchases screen under Robolectric against a local backend that is started fresh for
 * each test and stopped after it. Test data is appended straight into the backend's magazine and
 * purchase lists, and the screen is then reached through the settings screen's purchases button.
 * Assertions read the grid's adapter and first child, and the logged requests to the purchases
 * endpoint. One test checks that the first page shows 20 items, that scrolling loads one more and
 * that a tap opens that issue; the other checks the empty notice when the logged-in user owns
 * nothing.
 */
package com.solreto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import host.AppHost;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mediakey.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchasesActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Issues 901.. of the user's own, unlocked in that order, and one of another user. */
    private void purchases(int userId, int count) {
        JsonArray magazines = AccountSteps.list(backend, "magazines");
        JsonArray purchases = AccountSteps.list(backend, "purchases");
        // The loop runs count + 1 times, and only the last pass goes to user 1; with count 21,
        // issues 901 to 921 belong to userId and 922 to user 1, so the screen must leave that last
        // one out.
        for (int i = 1; i <= count + 1; i++) {
            JsonObject magazine = new JsonObject();
            magazine.addProperty("id", 900 + i);
            magazine.addProperty("publication_id", 1);
            magazine.addProperty("name", "Issue " + i);
            magazine.addProperty("description", "");
            // i % 18 keeps the day between 10 and 27, so every date has two digits and exists in
            // January; i = 20 gives day 12.
            magazine.addProperty("published_on", "2024-01-" + (10 + i % 18));
            magazine.addProperty("image_url", "/images/publication-1.png");
            magazine.addProperty("version", 1);
            magazines.add(magazine);
            JsonObject purchase = new JsonObject();
            purchase.addProperty("user_id", i <= count ? userId : 1);
            purchase.addProperty("magazine_id", 900 + i);
            purchases.add(purchase);
        }
    }

    private static PurchasesActivity openPurchases() {
        AccountSteps.openSettings().findViewById(R.id.button_purchases).performClick();
        return AccountSteps.opened(PurchasesActivity.class);
    }

    private int pagesRequested() {
        // Counts every logged request to the purchases endpoint, whatever page it asks for.
        return (int) backend.requests().stream().filter(r -> r.path.equals("/api/v4/purchases.json")).count();
    }

    @Test
    public void theUsersIssuesArePagedOnScrollingAndATapOpensOne() {
        AccountSteps.logIn(backend, AccountSteps.addUser(backend, 81, "Ida", "ida@example.com", "ida-pass"));
        purchases(81, 21);

        PurchasesActivity screen = openPurchases();
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        // 21 owned issues fill a first page of 20, so the count settles at 20 until more is
        // loaded.
        assertTrue(AppHost.runUntil(() -> grid.getAdapter().getItemCount() == 20, 10000));
        // The condition never holds, so this only lets 300 ms pass for any further request to show
        // up before the count is checked.
        AppHost.runUntil(() -> false, 300);
        assertEquals(1, pagesRequested());
        // The first cell is Issue 21, the last one unlocked, so the list starts with the newest
        // purchase.
        assertEquals("Issue 21", ((TextView) grid.getChildAt(0).findViewById(R.id.text_view_title)).getText().toString());

        // Reaching position 19, the last loaded row, triggers the load of the next page.
        grid.scrollToPosition(19);

        assertTrue(AppHost.runUntil(() -> grid.getAdapter().getItemCount() == 21, 10000));
        // skip(1) takes the second request to the endpoint, which must ask for page 2.
        assertEquals("2", backend.requests().stream().filter(r -> r.path.equals("/api/v4/purchases.json"))
                .skip(1).findFirst().get().query.get("page"));
        grid.scrollToPosition(0);
        // After the scroll back the first child may not be laid out yet, so this waits until it
        // exists and is shown before it is tapped.
        AppHost.runUntil(() -> grid.getChildAt(0) != null && grid.getChildAt(0).isShown(), 2000);
        grid.getChildAt(0).performClick();
        PrepareMagazineActivity issue = AccountSteps.opened(PrepareMagazineActivity.class);
        // Issue 21 has id 900 + 21, so a tap on the first row must open magazine 921.
        assertEquals(921, issue.getIntent().getIntExtra("MAGAZINE_ID", 0));
    }

    @Test
    public void noPurchasesShowsTheEmptyNotice() {
        AccountSteps.logIn(backend, AccountSteps.addUser(backend, 82, "Jan", "jan@example.com", "jan-pass"));
        // The purchases go to user 81 while user 82 is logged in, so none of them are the
        // logged-in user's.
        purchases(81, 2);

        PurchasesActivity screen = openPurchases();

        String empty = screen.getString(R.string.purchases_empty_title);
        assertTrue(AppHost.runUntil(() -> AppHost.texts(screen.getWindow().getDecorView()).contains(empty), 10000));
    }
}
