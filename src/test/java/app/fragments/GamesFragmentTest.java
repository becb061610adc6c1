/*
 * Tests the games tab against a local fake backend: a promoted start, error and offline notices,
 * and retries. startApp launches the app and keeps only the main activity. gamesPage reads the
 * games WebView's last loaded URL, and gamesRequests counts the games requests the backend has
 * seen. leaveAndReturn takes the activity through pause, stop, saved state, restart and resume, so
 * an answer can arrive while the app is in the background.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import backend.Backend;
import host.AppHost;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mediakey.R;
import com.solreto.ui.AccountSteps;
import com.solreto.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class GamesFragmentTest {
    private Backend backend;
    private FragmentActivity main;

    @Before
    public void setUp() {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
        AppHost.live().forEach(Activity::finish);
    }

    private void startApp() {
        AppHost.launch();
        AppHost.runUntil(() -> AppHost.live().stream().anyMatch(a -> a instanceof MainActivity), 10000);
        main = (FragmentActivity) AppHost.live().stream().filter(a -> a instanceof MainActivity).findFirst().get();
        AppHost.live().stream().filter(a -> a != main).forEach(Activity::finish);
    }

    /** The address the games page loads, or null while none shows. */
    private String gamesPage() {
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.container_games);
        // The fragment may exist before its view does, so both are checked before reading the
        // WebView.
        return page == null || page.getView() == null ? null
                : shadowOf((WebView) page.getView().findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    private long gamesRequests() {
        return backend.requests().stream().filter(r -> r.path.equals("/api/v4/games.json")).count();
    }

    private boolean notice(int title) {
        // The games tab's fragment is tagged "tab:4". A notice counts only while the notification
        // view is shown and contains the given title.
        View games = main.getSupportFragmentManager().findFragmentByTag("tab:4").getView();
        return games.findViewById(R.id.notification_view).isShown()
                && AppHost.texts(games).contains(main.getString(title));
    }

    private void retry() {
        main.getSupportFragmentManager().findFragmentByTag("tab:4").getView().findViewById(R.id.button_action).performClick();
    }

    /** The user leaves the app (its state is saved) and, once the main looper ran, comes back. */
    private void leaveAndReturn() {
        // The activity is paused, stopped and has its state saved. The 300 ms run in between lets
        // work queued on the main looper run while it is stopped. It is then restarted and resumed
        // as when the user comes back.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performStop",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "home"));
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(main, new Bundle());
        AppHost.runUntil(() -> false, 300);
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performRestart", ClassParameter.from(boolean.class, true));
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
    }

    @Test
    public void promotedGamesOpenAtStartWithTheAuthParametersOnce() throws Exception {
        // With the games marked promoted, a logged-in start opens the games tab by itself.
        backend.data().getAsJsonObject("games").addProperty("promoted", true);
        AccountSteps.logIn(backend, AccountSteps.addUser(backend, 41, "Gina", "gina@example.com", "gina-pass"));
        startApp();

        assertTrue(AppHost.runUntil(() -> gamesPage() != null, 10000));
        assertEquals(R.id.games, ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        assertTrue(gamesPage().startsWith("http://localhost:8765/api/v4/web/games.html?app_key=mediakey-app-key&token="));
        // Splitting on "app_key=" gives one more part than there are occurrences. One part extra
        // means the parameter appears exactly once, for example "a?app_key=x&token=y" splits into
        // 2 parts.
        assertEquals(1, gamesPage().split("app_key=").length - 1);
        assertTrue(AccountSteps.http(gamesPage(), null).contains("Playing as Gina"));
    }

    @Test
    public void answerWithoutUrlAndOfflineShowNoticesWhoseRetryLoadsTheGames() throws Exception {
        // Without a path the answer gives no URL, and the tab shows the server-error notice. By
        // 500 ms later the backend has seen two games requests.
        backend.data().getAsJsonObject("games").remove("path");
        startApp();
        main.findViewById(R.id.games).performClick();

        assertTrue(AppHost.runUntil(() -> notice(R.string.notification_server_error_title), 10000));
        AppHost.runUntil(() -> false, 500);
        assertEquals(2, gamesRequests());

        // With the backend stopped, a retry shows the no-connection notice. A new backend is then
        // started for the next retry.
        backend.stop();
        retry();
        assertTrue(AppHost.runUntil(() -> notice(R.string.notification_no_connection_title), 10000));
        backend = Backend.start();
        retry();
        // The answer arrives after the user left the app; the games show on the return.
        while (gamesRequests() == 0) Thread.sleep(20);
        // Sleeping only waits on the test thread and drives nothing in the app. What the answer
        // queues is therefore left for leaveAndReturn to run.
        Thread.sleep(500);
        leaveAndReturn();
        assertTrue(AppHost.runUntil(() -> gamesPage() != null, 10000));
        assertTrue(gamesPage().startsWith("http://localhost:8765/api/v4/web/games.html?app_key="));
    }
}
