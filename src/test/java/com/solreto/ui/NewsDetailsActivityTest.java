/*
 * Tests for the post detail screen, which is opened by post id as a push message would open it,
 * with posts served by a local Backend. POSTS holds two posts: id 5 with an author and an issue
 * page to continue to, and id 6 with an outside link and no author. open starts the screen and
 * waits until the expected text appears. tearDown finishes all live screens so that AppHost.top
 * and AppHost.live in a later test see none of them.
 */
package com.solreto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import backend.Backend;
import host.AppHost;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.mediakey.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailsActivityTest {
    /**
     * Lenient JSON with unquoted keys and single quotes, which Gson's JsonParser.parseString
     * accepts.
     */
    private static final String POSTS = "[{id: 5, type: 'default', title: 'Cycle lanes open', short_text: 'Four kilometres',"
            + " text: 'The city opened the lanes.', author: 'Anna Muster', published_on: '2024-05-30T08:00:00',"
            + " magazine: {id: 2, page_number: 7}},"
            + "{id: 6, type: 'default', title: 'Library opens late', short_text: 'Until 10 pm', text: 'From June.',"
            + " link: 'https://example.com/library', published_on: '2024-05-28T09:00:00'}]";

    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
        // Screens left open would be taken for the next test's.
        AppHost.live().forEach(Activity::finish);
    }

    private static List<String> texts(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    /** Opens a post by id, as a push message does, and waits for the screen to show the text. */
    private static Activity open(int id, String text) {
        // The screen loads the post itself, so the wait below covers the network round trip.
        Activity details = AppHost.start(NewsDetailsActivity.createIntentForId(AppHost.device(), id));
        assertTrue(AppHost.runUntil(() -> texts(details).contains(text), 10000));
        return details;
    }

    @Test
    public void postByIdShowsItAndContinueReadingOpensTheIssueAtItsPage() {
        backend.data().add("posts", JsonParser.parseString(POSTS));

        Activity details = open(5, "The city opened the lanes.");

        // The exact, ordered list of every text on screen, in which the title occurs twice.
        assertEquals(Arrays.asList("Cycle lanes open", "Cycle lanes open", "Four kilometres", "Published on 30 May 2024",
                "By Anna Muster", "The city opened the lanes.", "Continue reading"), texts(details));
        details.findViewById(R.id.button_continue_reading).performClick();
        // Continue reading on post 5 opens the issue from its magazine object: id 2 at page 7.
        assertTrue(AppHost.runUntil(() -> AppHost.top() instanceof PrepareMagazineActivity, 5000));
        assertEquals(2, AppHost.top().getIntent().getIntExtra("MAGAZINE_ID", 0));
        assertEquals(7, AppHost.top().getIntent().getIntExtra("PAGE", 0));
    }

    @Test
    public void aPostWithALinkAndNoAuthorHidesTheAuthorLineAndContinuesInACustomTab() {
        backend.data().add("posts", JsonParser.parseString(POSTS));

        Activity details = open(6, "From June.");

        // Post 6 has no author, so no line beginning with "By " may be shown.
        assertFalse(texts(details).stream().anyMatch(text -> text.startsWith("By ")));
        details.findViewById(R.id.button_continue_reading).performClick();
        // The link goes out as an ACTION_VIEW intent carrying the post's link as its data.
        Intent tab = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(Uri.parse("https://example.com/library"), tab.getData());
    }

    @Test
    public void serverErrorAndOfflineShowTheirNoticesAndRetryLoadsThePost() {
        // An empty post list means id 6 is not found, and the screen is expected to show the
        // server-error notice.
        backend.data().add("posts", new JsonArray());
        Activity details = open(6, AppHost.device().getString(R.string.notification_server_error_title));

        // With the backend stopped, the retry button must give the no-connection notice instead.
        backend.stop();
        details.findViewById(R.id.button_action).performClick();
        assertTrue(AppHost.runUntil(() -> texts(details).contains(details.getString(R.string.notification_no_connection_title)), 10000));

        // A fresh backend starts with empty data, so the posts are added again before the second
        // retry.
        backend = Backend.start();
        backend.data().add("posts", JsonParser.parseString(POSTS));
        details.findViewById(R.id.button_action).performClick();
        assertTrue(AppHost.runUntil(() -> texts(details).contains("From June."), 10000));
    }
}
