/*
 * Drives SearchActivity against a local backend whose search_issues and search_page_texts lists
 * start empty in each test and are filled by issue. Helpers type a query and press the keyboard's
 * search action, read the titles from the SearchAdapter, and filter the logged requests to the
 * pages search endpoint, where each request for page 1 counts as one query run. Tests cover
 * opening a hit, the empty, offline and server-error notices with retry, paging and replacing a
 * running query, sort order, date cut-offs, and search limited to one publication.
 */
package com.solreto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SearchAdapter;
import app.network.ApiClient;
import backend.Backend;
import host.AppHost;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mediakey.R;
import com.solreto.models.Identifiable;
import com.solreto.models.Publication;
import com.solreto.models.SearchResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Formats a day as the date query parameter is expected to read, so a cut-off can be compared.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    private Backend backend;
    private Context context;

    @Before
    public void setUp() {
        // The offline test calls startBackend again to bring up a new backend after stopping the
        // old one.
        startBackend();
        context = AppHost.device();
    }

    /** The backend stand-in with no issues but the test's own. */
    private void startBackend() {
        backend = Backend.start();
        backend.data().add("search_issues", new JsonArray());
        backend.data().add("search_page_texts", new JsonArray());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** An issue of the test's own, published days ago, whose one page reads text. */
    private void issue(int id, int publicationId, String name, int daysAgo, int downloads, String text) {
        Calendar published = Calendar.getInstance();
        // The publish time is daysAgo days before now, so "2 days ago" and the date cut-offs
        // follow from it.
        published.add(Calendar.DATE, -daysAgo);
        JsonObject issue = new JsonObject();
        issue.addProperty("id", id);
        issue.addProperty("publication_id", publicationId);
        issue.addProperty("name", name);
        // The publish time is written in UTC without a zone suffix.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        issue.addProperty("published_at", utc.format(published.getTime()));
        issue.addProperty("image_url", "/images/publication-" + publicationId + ".png");
        issue.addProperty("downloads", downloads);
        backend.list("search_issues").add(issue);
        JsonObject page = new JsonObject();
        page.addProperty("magazine_id", id);
        page.addProperty("page_number", 1);
        page.addProperty("text", text);
        backend.list("search_page_texts").add(page);
    }

    private static void search(Activity screen, String query) {
        EditText input = screen.findViewById(R.id.edit_text_search);
        input.setText(query);
        // Firing IME_ACTION_SEARCH starts the search just as the keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static boolean shows(Activity screen, String... texts) {
        // containsAll means order and extra texts don't matter; only the view flipper's texts are
        // searched.
        return AppHost.texts(screen.findViewById(R.id.view_flipper)).containsAll(Arrays.asList(texts));
    }

    /** The titles of the hits listed, in order. */
    private static List<String> titles(Activity screen) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        for (Identifiable hit : ((SearchAdapter) list.getAdapter()).getItems()) {
            titles.add(((SearchResult) hit).getTitle());
        }
        return titles;
    }

    /** The pages asked for from the given search on. */
    private List<String> pages(int from) {
        List<String> pages = new ArrayList<>();
        // subList(from, size) keeps the requests from index from on; pages(0) gives every page
        // asked for.
        for (Backend.Request request : searches().subList(from, searches().size())) {
            pages.add(request.query.get("page"));
        }
        return pages;
    }

    private List<Backend.Request> searches() {
        List<Backend.Request> searches = new ArrayList<>();
        for (Backend.Request request : backend.requests()) {
            if (request.path.equals("/api/v4/pages/search.json")) {
                searches.add(request);
            }
        }
        return searches;
    }

    /** The requests for page 1, that is the queries run. */
    private List<Backend.Request> queries() {
        List<Backend.Request> queries = new ArrayList<>();
        for (Backend.Request request : searches()) {
            // Only page-1 requests count, so loading further pages adds none.
            if ("1".equals(request.query.get("page"))) {
                queries.add(request);
            }
        }
        return queries;
    }

    private Backend.Request lastQuery() {
        // Fails when no query has run, since get(-1) throws.
        return queries().get(queries().size() - 1);
    }

    /** Opens the filter, chooses (-1 keeps the choice) and taps OK; returns the date choice it opened with. */
    private static int chooseFilter(Activity screen, int orderBy, int date) {
        screen.findViewById(R.id.button_search_filter).performClick();
        // The dialog fragment is added asynchronously, so this waits until it and its dialog
        // exist.
        AppHost.runUntil(() -> filter(screen) != null && filter(screen).getDialog() != null, 2000);
        DialogFragment dialog = filter(screen);
        Spinner dateSpinner = dialog.getDialog().findViewById(R.id.spinner_order_date);
        // Read before any change, so it reports the date choice the dialog opened with.
        int opened = dateSpinner.getSelectedItemPosition();
        if (orderBy >= 0) {
            ((Spinner) dialog.getDialog().findViewById(R.id.spinner_order_by)).setSelection(orderBy);
        }
        if (date >= 0) {
            dateSpinner.setSelection(date);
        }
        // button1 is the dialog's positive button.
        dialog.getDialog().findViewById(android.R.id.button1).performClick();
        // Waits until the dialog is gone so the rerun query is the one checked next.
        AppHost.runUntil(() -> filter(screen) == null, 2000);
        return opened;
    }

    private static DialogFragment filter(Activity screen) {
        return (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("search_filter");
    }

    @Test
    public void searchFromTheMainScreenListsTheHitsAndATapOpensTheIssueWithTheQuery() {
        // Only issue 7's page holds "apples", so it must be the single hit.
        issue(7, 1, "Morning Post Monday", 2, 10, "Apples are cheap at the market, apples everywhere");
        issue(8, 2, "Weekend Magazine Spring", 3, 10, "Bananas");
        AppHost.launch();
        // launch starts the app from its main entry, and the main screen may come up only after
        // other screens, so it is looked up among live activities.
        AppHost.runUntil(() -> AppHost.live().stream().anyMatch(a -> a instanceof MainActivity), 10000);
        Activity main = AppHost.live().stream().filter(a -> a instanceof MainActivity).findFirst().get();
        AppHost.runUntil(() -> main.findViewById(R.id.toolbar) != null, 5000);

        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.search, 0);
        AppHost.runUntil(() -> AppHost.top() instanceof SearchActivity, 5000);
        Activity search = AppHost.top();
        search(search, "apples");

        // "2 days ago" follows from daysAgo 2, and "1 hit" from the issue's one matching page.
        assertTrue(AppHost.runUntil(() -> shows(search, "Morning Post Monday", "2 days ago", "1 hit"), 5000));
        assertEquals(Arrays.asList("Morning Post Monday"), titles(search));
        Backend.Request request = searches().get(0);
        assertEquals("1", request.query.get("page"));
        assertEquals("apples", request.query.get("q"));

        ((RecyclerView) search.findViewById(R.id.recycler_view)).getChildAt(0).performClick();

        // peek leaves the started intent in place and only reads it.
        Intent open = shadowOf(search).peekNextStartedActivity();
        assertEquals(PrepareMagazineActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(7, open.getIntExtra("MAGAZINE_ID", 0));
        // The query is passed on with the issue so the reader can search for it.
        assertEquals("apples", open.getStringExtra("SEARCH"));
    }

    @Test
    public void noHitOfflineAndServerErrorShowTheirNoticesAndRetryRunsTheQueryAgain() {
        issue(1, 1, "Morning Post Monday", 2, 10, "Apples");
        Activity search = AppHost.start(SearchActivity.newIntent(context));
        String retry = context.getString(R.string.notification_no_connection_action);

        search(search, "cherries");
        // No page holds "cherries", so the empty notice shows.
        assertTrue(AppHost.runUntil(() -> shows(search, context.getString(R.string.search_empty_title)), 5000));

        // With the backend stopped, the query cannot connect and the no-connection notice offers
        // its retry action.
        backend.stop();
        search(search, "apples");
        assertTrue(AppHost.runUntil(() -> shows(search, context.getString(R.string.notification_no_connection_title), retry), 10000));
        // The new backend starts with fresh data, so the issue is added again; the changed app key
        // makes it answer with a server error.
        startBackend();
        issue(1, 1, "Morning Post Monday", 2, 10, "Apples");
        backend.data().addProperty("app_key", "another app");
        search.findViewById(R.id.button_action).performClick();
        assertTrue(AppHost.runUntil(() -> shows(search, context.getString(R.string.notification_server_error_title)), 5000));

        // With the key restored, retry reruns the last query, "apples", and finds the issue.
        backend.data().addProperty("app_key", "mediakey-app-key");
        search.findViewById(R.id.button_action).performClick();
        assertTrue(AppHost.runUntil(() -> shows(search, "Morning Post Monday"), 5000));
        assertEquals("apples", lastQuery().query.get("q"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndANewQueryStartsAgainAtPageOne() {
        // id equals daysAgo, so issues 1 to 12 are listed newest first in id order; only issue 13
        // holds "Cherries".
        for (int id = 1; id <= 12; id++) {
            issue(id, 1, "Issue " + id, id, 10, "Apples");
        }
        issue(13, 1, "Issue 13", 13, 10, "Cherries");
        Activity search = AppHost.start(SearchActivity.newIntent(context));
        RecyclerView list = search.findViewById(R.id.recycler_view);

        search(search, "apples");
        // A page holds 10 hits, so the first request fills 10 rows.
        assertTrue(AppHost.runUntil(() -> list.getAdapter().getItemCount() == 10, 5000));
        assertEquals(Arrays.asList("1"), pages(0));
        // Scrolling far past the end asks for page 2, which brings the other 2 hits.
        list.scrollBy(0, 100000);
        assertTrue(AppHost.runUntil(() -> list.getAdapter().getItemCount() == 12, 5000));
        assertEquals(Arrays.asList("Issue 11", "Issue 12"), titles(search).subList(10, 12));
        assertEquals(Arrays.asList("1", "2"), pages(0).subList(0, 2));

        // The same query again: the list keeps its place (stable ids), so the reader scrolls up and down.
        int queries = queries().size();
        search(search, "apples");
        // The scroll up and back down takes the list to its end again, so the rerun query goes on
        // to page 2.
        assertTrue(AppHost.runUntil(() -> {
            list.scrollBy(0, -100000);
            list.scrollBy(0, 100000);
            return queries().size() > queries && list.getAdapter().getItemCount() == 12;
        }, 5000));
        // The pages asked for from the latest query on start again at 1 and then 2.
        assertEquals(Arrays.asList("1", "2"), pages(searches().indexOf(lastQuery())).subList(0, 2));

        // Another query while the last is under way lists only the new one's hits.
        search(search, "apples");
        search(search, "cherries");
        assertTrue(AppHost.runUntil(() -> titles(search).contains("Issue 13"), 5000));
        // The 300 ms wait gives any late answer to the earlier query time to arrive, so the check
        // shows it was dropped.
        AppHost.runUntil(() -> false, 300);
        assertEquals(Arrays.asList("Issue 13"), titles(search));
    }

    @Test
    public void theChosenOrderRerunsPageOneOfTheQueryInThatOrder() {
        // By age the default order is Sports (1 day), Weekend (10) and Morning (30); by downloads
        // it is Morning (50), Sports (20) and Weekend (5).
        issue(1, 2, "Weekend Magazine Spring", 10, 5, "Apples");
        issue(2, 1, "Morning Post Monday", 30, 50, "Apples");
        issue(3, 3, "Sports Weekly 1", 1, 20, "Apples");
        Activity search = AppHost.start(SearchActivity.newIntent(context));
        search(search, "apples");
        assertTrue(AppHost.runUntil(() -> titles(search).size() == 3, 5000));
        assertEquals(Arrays.asList("Sports Weekly 1", "Weekend Magazine Spring", "Morning Post Monday"), titles(search));

        // Position 0 of the order spinner is the downloads order, sent as magazine_downloads.
        chooseFilter(search, 0, -1);

        List<String> byDownloads = Arrays.asList("Morning Post Monday", "Sports Weekly 1", "Weekend Magazine Spring");
        assertTrue(AppHost.runUntil(() -> titles(search).equals(byDownloads), 5000));
        assertEquals("magazine_downloads", lastQuery().query.get("order_by"));
        assertEquals("apples", lastQuery().query.get("q"));
    }

    @Test
    public void eachDateChoiceSendsItsCutOffAndIsShownAgainInTheFilter() {
        issue(1, 1, "Three days", 3, 10, "Apples");
        issue(2, 1, "Twenty days", 20, 10, "Apples");
        issue(3, 1, "Two hundred days", 200, 10, "Apples");
        issue(4, 1, "Five hundred days", 500, 10, "Apples");
        Activity search = AppHost.start(SearchActivity.newIntent(context));
        search(search, "apples");
        assertTrue(AppHost.runUntil(() -> titles(search).size() == 4, 5000));

        // The three arrays run in parallel: choice 1 goes one year back and shows 3 issues (3, 20
        // and 200 days), choice 2 one month and 2, choice 3 seven days and 1, and choice 0 sends
        // no date and shows all 4.
        int[][] cutOffs = {{Calendar.YEAR, -1}, {Calendar.MONTH, -1}, {Calendar.DATE, -7}, {Calendar.DATE, 0}};
        int[] choices = {1, 2, 3, 0};
        int[] shown = {3, 2, 1, 4};
        int previous = 0;
        for (int i = 0; i < choices.length; i++) {
            int queriesBefore = queries().size();
            // Each time the filter opens with the previous choice, starting at 0.
            assertEquals(previous, chooseFilter(search, -1, choices[i]));
            int count = shown[i];
            assertTrue(AppHost.runUntil(() -> queries().size() > queriesBefore && titles(search).size() == count, 5000));

            Calendar cutOff = Calendar.getInstance();
            cutOff.add(cutOffs[i][0], cutOffs[i][1]);
            // Choice 0 sends no date parameter; the others send the cut-off day in yyyy-MM-dd.
            assertEquals(choices[i] == 0 ? null : DAY.format(cutOff.getTime()), lastQuery().query.get("date"));
            previous = choices[i];
        }
    }

    @Test
    public void publicationSearchShowsTheTitleAndFindsOnlyThatPublicationsPages() {
        issue(1, 3, "Sports Weekly 1", 3, 10, "The cup final");
        issue(2, 1, "Morning Post Monday", 2, 10, "The cup of tea");
        // A publication with id 3 is built from JSON so its screen can be opened directly.
        Publication sports = ApiClient.getGson().fromJson("{\"id\":3,\"name\":\"Sports Weekly\"}", Publication.class);
        Activity publication = AppHost.start(PublicationActivity.createIntent(context, sports));
        ((Toolbar) publication.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.search, 0);
        AppHost.runUntil(() -> AppHost.top() instanceof SearchActivity, 5000);
        Activity search = AppHost.top();

        // Opened from a publication, the search field's hint names that publication.
        assertEquals("Search in Sports Weekly", ((EditText) search.findViewById(R.id.edit_text_search)).getHint().toString());
        // An empty query sends no request, which the 200 ms wait and the empty request log
        // confirm.
        search(search, "");
        AppHost.runUntil(() -> false, 200);
        assertTrue(searches().isEmpty());
        search(search, "cup");

        assertTrue(AppHost.runUntil(() -> shows(search, "Sports Weekly 1"), 5000));
        assertEquals(Arrays.asList("Sports Weekly 1"), titles(search));
        // Both pages hold "cup", but publication_id 3 limits the hits to the Sports issue.
        assertEquals("3", lastQuery().query.get("publication_id"));
        ((RecyclerView) search.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        Intent open = shadowOf(search).peekNextStartedActivity();
        // The tap opens magazine 1 and passes the query on with it.
        assertEquals(1, open.getIntExtra("MAGAZINE_ID", 0));
        assertEquals("cup", open.getStringExtra("SEARCH"));
    }
}
