/*
 * Tests the news tab against a local fake backend: first page, pull to refresh, paging, taps on
 * each post type, notices and ad rows. posts and numbered build the backend's posts array.
 * launchMain and openNewsTab start the app and pick the new main activity, and news, list and
 * texts read the tab's current state. pullDown and scrollToEnd play the gestures, pagesRequested
 * lists the page parameters the backend received, and tap opens a row's screen.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import host.AppHost;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mediakey.R;
import com.solreto.ui.MainActivity;
import com.solreto.ui.NewsDetailsActivity;
import com.solreto.ui.NewsDetailsWebActivity;
import com.solreto.ui.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {
    private Backend backend;
    private Activity main;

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

    /** Posts with the given ids, types and titles, newest first, one a day. */
    private static JsonArray posts(Object... idTypeTitle) {
        // Reads the arguments as triples of id, type and title. i steps by 3, so i / 3 is the
        // post's index, and the published day drops by one per post. The first post is the newest;
        // the third triple, i = 6, gets day 26. A null title is stored as JSON null, and its
        // short_text becomes "About null".
        JsonArray posts = new JsonArray();
        for (int i = 0; i < idTypeTitle.length; i += 3) {
            JsonObject post = new JsonObject();
            post.addProperty("id", (Integer) idTypeTitle[i]);
            post.addProperty("type", (String) idTypeTitle[i + 1]);
            post.addProperty("title", (String) idTypeTitle[i + 2]);
            post.addProperty("short_text", "About " + idTypeTitle[i + 2]);
            post.addProperty("published_on", String.format("2024-05-%02dT08:00:00", 28 - i / 3));
            posts.add(post);
        }
        return posts;
    }

    /**
     * Ids run from 1 to count with titles "Post 1", "Post 2", and so on. Post 1 is the newest.
     */
    private static JsonArray numbered(int count) {
        Object[] posts = new Object[count * 3];
        for (int i = 0; i < count; i++) {
            posts[3 * i] = i + 1;
            posts[3 * i + 1] = "default";
            posts[3 * i + 2] = "Post " + (i + 1);
        }
        return posts(posts);
    }

    /**
     * Returns an empty list while the tab is not open, so runUntil conditions can be polled before
     * it exists.
     */
    private List<String> texts() {
        return news() == null ? new ArrayList<>() : AppHost.texts(news());
    }

    /** Launches the app until its main screen shows, and closes the tutorial of a first start. */
    private void launchMain() {
        // The snapshot of screens alive before the launch lets the lookup pick only the main
        // activity this launch created. Only screens the launch opened are then finished.
        List<Activity> before = AppHost.live();
        AppHost.launch();
        AppHost.runUntil(() -> AppHost.live().stream().anyMatch(a -> a instanceof MainActivity && !before.contains(a)), 10000);
        main = AppHost.live().stream().filter(a -> a instanceof MainActivity && !before.contains(a)).findFirst().get();
        AppHost.live().stream().filter(a -> a != main && !before.contains(a)).forEach(Activity::finish);
    }

    /** The news tab's view, once it is open. */
    private View news() {
        // Takes the first NewsFragment that already has a view. Returns null until the tab has
        // been opened and created.
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewsFragment && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** Launches the app and opens the news tab. */
    private void openNewsTab() {
        launchMain();
        main.findViewById(R.id.news).performClick();
    }

    private RecyclerView list() {
        return news().findViewById(R.id.recycler_view);
    }

    private int count() {
        return news() == null ? 0 : list().getAdapter().getItemCount();
    }

    /**
     * Each entry is "page/per_page" of one posts request, in the order the backend received them.
     */
    private List<String> pagesRequested() {
        List<String> pages = new ArrayList<>();
        for (Backend.Request request : backend.requests()) {
            if (request.path.equals("/api/v4/posts.json")) {
                pages.add(request.query.get("page") + "/" + request.query.get("per_page"));
            }
        }
        return pages;
    }

    private void scrollToEnd() {
        // Scrolls to the last adapter position and lets the app run 300 ms, so a next-page load
        // can start.
        list().scrollToPosition(count() - 1);
        AppHost.runUntil(() -> false, 300);
    }

    /** Pulls the list down by a finger's drag, as a person refreshes. */
    private void pullDown() {
        ViewGroup layout = news().findViewById(R.id.swipe_refresh_layout);
        long down = SystemClock.uptimeMillis();
        // The finger goes down at y 10, moves in 50 px steps to 650, and lifts 700 ms after
        // touching down.
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 650; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 700, MotionEvent.ACTION_UP, 100, 650, 0));
        // A device's frames run the spinner's animation, whose end starts the refresh: here the
        // frames at its end.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getAnimation() != null) {
                // With a zero duration, each running animation reaches its end at the first frame
                // drawn.
                layout.getChildAt(i).getAnimation().setDuration(0);
            }
        }
        // Drawing into a bitmap of the layout's size plays the frames a device's display would.
        Canvas frame = new Canvas(Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888));
        layout.draw(frame);
        // An animation asks for one frame more after its end.
        layout.draw(frame);
    }

    @Test
    public void newsTabShowsTheFirstPageAndPullingDownReloadsPageOne() {
        backend.data().add("posts", numbered(10));

        openNewsTab();

        // Rows list the title and then the short text, newest post first.
        assertTrue(AppHost.runUntil(() -> texts().contains("Post 2"), 10000));
        assertEquals(Arrays.asList("Post 1", "About Post 1", "Post 2", "About Post 2"), texts().subList(0, 4));
        // JsonObject.add replaces the existing "posts" member, so the backend now serves only this
        // one post.
        backend.data().add("posts", posts(11, "default", "Library opens late"));
        pullDown();
        // The old rows fade out as the new one comes in.
        assertTrue(AppHost.runUntil(() -> texts().contains("Library opens late") && !texts().contains("Post 1"), 10000));
        // The first load and the refresh both ask for page 1 with 27 per page.
        assertEquals(Arrays.asList("1/27", "1/27"), pagesRequested().subList(0, 2));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilAPageIsEmpty() {
        backend.data().add("posts", numbered(30));
        openNewsTab();
        // With 30 posts and 27 per page, page 1 gives 27 rows and page 2 gives 3. Page 3 comes
        // back empty.
        assertTrue(AppHost.runUntil(() -> count() == 27, 10000));

        scrollToEnd();
        assertTrue(AppHost.runUntil(() -> count() == 30, 10000));
        scrollToEnd();
        AppHost.runUntil(() -> pagesRequested().size() == 3, 5000);
        scrollToEnd();
        // A further scroll at the end checks that an empty page stops paging: no fourth request
        // follows.
        list().scrollBy(0, 200);
        AppHost.runUntil(() -> false, 500);

        assertEquals(Arrays.asList("1/27", "2/27", "3/27"), pagesRequested());
        assertEquals(30, count());
    }

    /** Taps the row at a position and returns the screen it opens. */
    private Activity tap(int position) {
        // An answer that just arrived rebinds the rows at the next layout.
        AppHost.runUntil(() -> list().findViewHolderForAdapterPosition(position) != null, 2000);
        // Clicks the row's item view, then waits for a screen other than the main one to come on
        // top.
        list().findViewHolderForAdapterPosition(position).itemView.performClick();
        assertTrue(AppHost.runUntil(() -> AppHost.top() != main, 5000));
        return AppHost.top();
    }

    private static String webAddress(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void tapsOpenTheDetailsTheLinkOrThePostPage() {
        JsonArray posts = posts(1, "default", "Cycle lanes open", 2, "link", "Weather radar",
                3, "link", "Letters", 4, "preview", "Tomorrow");
        // Only the first link post has a link. The link post without one is expected to open like
        // a plain post page.
        posts.get(1).getAsJsonObject().addProperty("link", "https://example.com/weather");
        backend.data().add("posts", posts);
        openNewsTab();
        assertTrue(AppHost.runUntil(() -> texts().contains("Tomorrow"), 10000));

        Activity details = tap(0);
        assertEquals(NewsDetailsActivity.class, details.getClass());
        assertTrue(AppHost.texts(details.getWindow().getDecorView()).contains("About Cycle lanes open"));
        details.finish();
        Activity link = tap(1);
        assertEquals(WebViewActivity.class, link.getClass());
        assertEquals("https://example.com/weather", webAddress(link));
        link.finish();
        // Positions 2 and 3 hold ids 3 and 4, hence i + 1 in the expected posts page path.
        for (int i = 2; i < 4; i++) {
            Activity page = tap(i);
            assertEquals(NewsDetailsWebActivity.class, page.getClass());
            assertTrue(webAddress(page).startsWith("http://localhost:8765/api/v4/web/posts/" + (i + 1) + ".html?"));
            page.finish();
        }
    }

    @Test
    public void serverErrorAndOfflineNoticesRetryUntilTheEmptyNotice() {
        launchMain();
        // The backend's app key no longer matches the app's, and the tab is expected to show the
        // server-error notice.
        backend.data().addProperty("app_key", "another app");
        main.findViewById(R.id.news).performClick();
        String serverError = main.getString(R.string.notification_server_error_title);
        assertTrue(AppHost.runUntil(() -> texts().contains(serverError), 10000));

        // With the backend stopped, a retry shows the offline notice.
        backend.stop();
        news().findViewById(R.id.button_action).performClick();
        String offline = main.getString(R.string.notification_no_connection_title);
        assertTrue(AppHost.runUntil(() -> texts().contains(offline), 10000));

        backend = Backend.start();
        // A restarted backend with an empty posts array gives the empty notice, which has no retry
        // button.
        backend.data().add("posts", new JsonArray());
        news().findViewById(R.id.button_action).performClick();
        String empty = main.getString(R.string.news_empty_title);
        assertTrue(AppHost.runUntil(() -> texts().contains(empty), 10000));
        assertFalse(news().findViewById(R.id.button_action).isShown());
    }

    @Test
    public void anAdRowGetsOneAdViewWithThePostsUnitAndSizes() {
        // The ad post has no title. Its ad_id sets the ad unit the row must use.
        JsonArray posts = posts(1, "ad", null, 2, "default", "Cycle lanes open");
        posts.get(0).getAsJsonObject().addProperty("ad_id", "/6499/example/banner");
        backend.data().add("posts", posts);
        openNewsTab();
        assertTrue(AppHost.runUntil(() -> texts().contains("Cycle lanes open"), 10000));

        // Bound again, the row keeps its one ad view.
        list().getAdapter().notifyDataSetChanged();
        AppHost.runUntil(() -> !list().hasPendingAdapterUpdates(), 2000);

        // After the forced rebind the card still holds exactly one PublisherAdView. That view
        // carries the post's unit and the sizes 300 x 100 and 300 x 50, in that order.
        ViewGroup card = news().findViewById(R.id.ad_view);
        assertEquals(1, card.getChildCount());
        PublisherAdView ad = (PublisherAdView) card.getChildAt(0);
        assertEquals("/6499/example/banner", ad.getAdUnitId());
        assertEquals(Arrays.asList(new AdSize(300, 100), new AdSize(300, 50)), Arrays.asList(ad.getAdSizes()));
    }
}
