/*
 * Checks the kiosk flows against the test backend: grouped publications on the main screen, a
 * group with a single publication, the empty and offline notices, a publication's paged issues,
 * the issue preview, and the archive by year, month and search. setUp() stores a token issued
 * without a user and marks the tutorial as shown, so every test starts from the same device state.
 * mainScreen() launches the app and waits for a given text on the top screen. shows() looks for a
 * text among a screen's views, and requests() picks out the recorded backend requests for one
 * path. publicationWithIssues() adds a publication with issues to the backend data and returns it
 * as the app parses it.
 */
package com.solreto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.fragments.DownloadsFragment;
import app.helpers.AuthUtils;
import app.helpers.Preferences;
import app.network.ApiClient;
import backend.Backend;
import host.AppHost;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mediakey.R;
import com.solreto.models.AuthToken;
import com.solreto.models.Magazine;
import com.solreto.models.Publication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class KioskTest {
    private Backend backend;
    private Context context;

    @Before
    public void setUp() {
        backend = Backend.start();
        context = AppHost.device();
        // issueToken(null) gives a token tied to no user, and the stored AuthToken carries no user
        // either.
        AuthUtils.saveToken(context, new AuthToken(backend.issueToken(null), null));
        Preferences.setTutorialShown(context);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static boolean shows(Activity activity, String text) {
        // A null activity counts as not showing the text, so shows() can be polled before any
        // screen is up.
        return activity != null && AppHost.texts(activity.getWindow().getDecorView()).contains(text);
    }

    private Activity mainScreen(String showing) {
        AppHost.launch();
        assertTrue(AppHost.runUntil(() -> shows(AppHost.top(), showing), 10000));
        return AppHost.top();
    }

    /** Publication 9 with the given number of issues, one a day back from 2026-12-20. */
    private Publication publicationWithIssues(int count, int archiveStartYear) {
        // The archive start year is inserted into the JSON as a number, so the caller decides how
        // many years the archive offers.
        JsonObject publication = JsonParser.parseString("{\"id\":9,\"name\":\"Test Times\","
                + "\"archive_enabled\":true,\"archive_start_year\":" + archiveStartYear + "}").getAsJsonObject();
        // The backend data must already hold publications and magazines arrays; this code adds to
        // them and does not create them.
        backend.data().getAsJsonArray("publications").add(publication);
        JsonArray magazines = backend.data().getAsJsonArray("magazines");
        // Issue i gets id 900 + i, the name Test Times i, the description Issue number i, and a
        // date i days before the fixed start date: i = 1 gives id 901 one day back, and i = 29
        // gives id 929 twenty-nine days back.
        for (int i = 0; i < count; i++) {
            magazines.add(JsonParser.parseString(String.format("{\"id\":%d,\"publication_id\":9,"
                    + "\"name\":\"Test Times %d\",\"description\":\"Issue number %d\","
                    + "\"published_on\":\"%s\",\"version\":1}", 900 + i, i, i,
                    LocalDate.of(2026, 12, 20).minusDays(i))));
        }
        // The app's own Gson parses the object, so the Publication passed to intents matches what
        // the app would read from the backend.
        return ApiClient.getGson().fromJson(publication, Publication.class);
    }

    private List<Backend.Request> requests(String path) {
        // Matches the path exactly; each request's query values stay available for the checks.
        return backend.requests().stream().filter(r -> r.path.equals(path)).collect(Collectors.toList());
    }

    @Test
    public void groupsShowTheirPublicationsAndTheMessageAndACoverOpensThePublication() {
        // Magazines is the text waited for; the group name, the message and the Subscribe label
        // must then be on the same screen.
        Activity main = mainScreen("Magazines");
        assertTrue(shows(main, "Daily papers"));
        assertTrue(shows(main, "Read every issue with a subscription"));
        assertTrue(shows(main, "Subscribe"));

        RecyclerView groups = main.findViewById(R.id.recycler_view);
        // Each group row holds its own recycler view of covers; the first cover of the first group
        // is clicked.
        RecyclerView firstGroup = groups.getChildAt(0).findViewById(R.id.recycler_view);
        firstGroup.getChildAt(0).performClick();

        // The cover opens the publication screen, which must list the Morning Post issue from the
        // backend's data.
        assertTrue(AppHost.runUntil(() -> AppHost.top() instanceof PublicationActivity
                && shows(AppHost.top(), "Morning Post 2026-12-16"), 10000));
    }

    @Test
    public void oneGroupWithOnePublicationShowsItsIssuesAtOnce() {
        // With one group holding only publication 2, the main screen must show that publication's
        // issues directly, and mainScreen waits for one of them.
        backend.data().add("publication_groups", JsonParser.parseString(
                "[{\"id\":1,\"name\":\"Only\",\"publication_ids\":[2]}]"));

        mainScreen("Weekend Magazine 2026-12-12");
    }

    @Test
    public void emptyAndOfflineKioskShowNoticesAndOfflineOffersTheDownloads() {
        // An empty group list must give the empty title on the kiosk.
        backend.data().add("publication_groups", new JsonArray());
        Activity main = mainScreen(context.getString(R.string.publication_empty_title));

        // With the backend stopped, a refresh fails; the kiosk fragment is cast to the refresh
        // listener so a refresh can be triggered without a swipe.
        backend.stop();
        KioskFragment kiosk = (KioskFragment) ((MainActivity) main).getSupportFragmentManager()
                .findFragmentByTag("tab:0");
        ((SwipeRefreshLayout.OnRefreshListener) kiosk).onRefresh();
        assertTrue(AppHost.runUntil(() -> shows(main, context.getString(R.string.error_no_connection_title)), 10000));
        // The offline notice's action button switches to the downloads tab, tagged tab:2.
        main.findViewById(R.id.button_action).performClick();
        AppHost.runUntil(() -> false, 200);

        assertTrue(((MainActivity) main).getSupportFragmentManager().findFragmentByTag("tab:2")
                instanceof DownloadsFragment);
        assertTrue(((MainActivity) main).getSupportFragmentManager().findFragmentByTag("tab:2").isVisible());
        // A new backend is started so that tearDown has a running one to stop.
        backend = Backend.start();
    }

    @Test
    public void publicationPagesItsIssuesAndOpensThemAndItsArchive() {
        // Thirty issues are more than the first page of 25 holds, so a second page is needed.
        Activity screen = AppHost.start(PublicationActivity.createIntent(context, publicationWithIssues(30, 2025)));
        assertTrue(AppHost.runUntil(() -> shows(screen, "Test Times 0"), 10000));
        Backend.Request first = requests("/api/v4/publications/9/magazines.json").get(0);
        // The first page asks for page 1, 25 per page, padding 0.
        assertEquals("1 25 0", first.query.get("page") + " " + first.query.get("per_page") + " " + first.query.get("padding"));
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        assertTrue(grid.getChildAt(0).findViewById(R.id.button_read) != null);

        // Scrolling to the 25th item and a little further makes the grid ask for more.
        grid.scrollToPosition(24);
        grid.scrollBy(0, 10);
        assertTrue(AppHost.runUntil(() -> requests("/api/v4/publications/9/magazines.json").size() == 2, 10000));
        Backend.Request second = requests("/api/v4/publications/9/magazines.json").get(1);
        // The second request asks for page 2, 24 per page, padding 1; after it, all 30 issues must
        // be in the adapter.
        assertEquals("2 24 1", second.query.get("page") + " " + second.query.get("per_page") + " " + second.query.get("padding"));
        assertTrue(AppHost.runUntil(() -> grid.getAdapter().getItemCount() == 30, 10000));

        // Position 1 is brought on screen and given 100 ms to bind before its view holder is used.
        grid.scrollToPosition(1);
        AppHost.runUntil(() -> false, 100);
        grid.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        assertTrue(AppHost.runUntil(() -> AppHost.top() instanceof MagazineDetailsActivity, 5000));
        AppHost.top().finish();
        // A plain click on position 1 prepares that issue; its id 901 is issue i = 1 from
        // publicationWithIssues.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(AppHost.runUntil(() -> AppHost.top() instanceof PrepareMagazineActivity, 5000));
        assertEquals(901, AppHost.top().getIntent().getIntExtra("MAGAZINE_ID", 0));
        AppHost.top().finish();

        View archive = screen.findViewById(R.id.button_archive);
        // The archive button is visible because the publication has archive_enabled set.
        assertEquals(View.VISIBLE, archive.getVisibility());
        archive.performClick();
        assertTrue(AppHost.runUntil(() -> AppHost.top() instanceof StartArchiveActivity, 5000));
    }

    @Test
    public void previewShowsTheIssueAndReadsIt() {
        Magazine magazine = ApiClient.getGson().fromJson("{\"id\":103,\"name\":\"Morning Post 2026-12-14\","
                + "\"description\":\"\",\"published_on\":\"2026-12-14\"}", Magazine.class);

        Activity preview = AppHost.start(MagazineDetailsActivity.createIntent(context, magazine));

        assertTrue(shows(preview, "Morning Post 2026-12-14"));
        // The empty description must give the no-description text instead.
        assertTrue(shows(preview, context.getString(R.string.magazine_details_no_description)));
        // The date's exact format is left open; only the year has to appear in some text.
        assertTrue(AppHost.texts(preview.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("2026")));
        preview.findViewById(R.id.button_read).performClick();
        assertTrue(AppHost.runUntil(() -> AppHost.top() instanceof PrepareMagazineActivity, 5000));
        // Reading opens the preparation screen and finishes the preview.
        assertTrue(preview.isFinishing());
    }

    @Test
    public void archiveOffersYearsThenMonthsThenTheMonthsIssuesWithSearch() {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Starting the archive one year back gives two years to choose from, this year and the one
        // before.
        Publication publication = publicationWithIssues(3, thisYear - 1);

        Activity years = AppHost.start(StartArchiveActivity.createIntent(context, publication));
        RecyclerView yearList = years.findViewById(R.id.recycler_view);
        assertEquals(2, yearList.getAdapter().getItemCount());
        // The first year row is the current year and lists the months up to now: in March,
        // Calendar.MONTH is 2, so 3 months are listed.
        yearList.getChildAt(0).performClick();
        assertTrue(AppHost.runUntil(() -> AppHost.top() != years, 5000));
        RecyclerView currentMonths = AppHost.top().findViewById(R.id.recycler_view);
        assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, currentMonths.getAdapter().getItemCount());

        Activity pastYear = AppHost.start(StartArchiveActivity.createYearIntent(context, publication, 2026));
        RecyclerView months = pastYear.findViewById(R.id.recycler_view);
        // A year before the current one lists all 12 months; if that year is the current one, only
        // the months so far are listed.
        assertEquals(thisYear == 2026 ? Calendar.getInstance().get(Calendar.MONTH) + 1 : 12,
                months.getAdapter().getItemCount());
        // Position 11 is month 12, and all three issues fall in the last days of that month of the
        // year passed in, so its list shows Test Times 2.
        months.scrollToPosition(11);
        AppHost.runUntil(() -> false, 100);
        ((RecyclerView) pastYear.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(11).itemView.performClick();
        assertTrue(AppHost.runUntil(() -> shows(AppHost.top(), "Test Times 2"), 10000));
        Activity archive = AppHost.top();
        // The archive request behind that list asks for month 12.
        assertEquals("12", requests("/api/v4/archive.json").get(0).query.get("month"));

        EditText search = archive.findViewById(R.id.edit_text_search);
        // The search number 1 matches only the description Issue number 1, so Test Times 1 stays
        // and Test Times 2 drops out.
        search.setText("number 1");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(AppHost.runUntil(() -> requests("/api/v4/archive.json").size() == 2
                && !shows(archive, "Test Times 2") && shows(archive, "Test Times 1"), 10000));

        search.setText("nothing like this");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A search with no match must show the empty title.
        assertTrue(AppHost.runUntil(() -> shows(archive, context.getString(R.string.publication_empty_title)), 10000));
    }
}
