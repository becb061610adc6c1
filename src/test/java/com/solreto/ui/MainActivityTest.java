/*
 * Launches the whole app through AppHost, waits for MainActivity, then checks that each
 * bottom-navigation item and a NavigationEvent posted on the event bus show the matching fragment
 * and selected item. shownTab finds the visible tab by scanning the activity's fragments, and each
 * check follows a short pause so the fragment switch has taken effect.
 */
package com.solreto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.fragments.CouponsFragment;
import app.fragments.DownloadsFragment;
import app.fragments.GamesFragment;
import app.fragments.NewsFragment;
import app.helpers.EventBusHelper;
import backend.Backend;
import events.NavigationEvent;
import host.AppHost;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mediakey.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Backend backend;
    private Activity main;

    @Before
    public void setUp() {
        backend = Backend.start();
        AppHost.launch();
        // Waits up to 10 s for MainActivity. The get() below throws if it never appeared.
        AppHost.runUntil(() -> AppHost.live().stream().anyMatch(a -> a instanceof MainActivity), 10000);
        main = AppHost.live().stream().filter(a -> a instanceof MainActivity).findFirst().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Returns the class of the first fragment that is visible and whose view is shown. Returns
     * null if there is none, so a blank screen fails the equality checks instead of throwing.
     */
    private Class<?> shownTab() {
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment.getView().isShown()) {
                return fragment.getClass();
            }
        }
        return null;
    }

    @Test
    public void bottomNavigationAndNavigationEventSwitchTabs() {
        assertEquals(KioskFragment.class, shownTab());
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        // Parallel arrays: clicking items[i] must show tabs[i]. The publications item comes last
        // and leads back to KioskFragment, the tab shown at start.
        int[] items = {R.id.news, R.id.downloads, R.id.games, R.id.coupons, R.id.publications};
        Class<?>[] tabs = {NewsFragment.class, DownloadsFragment.class, GamesFragment.class,
                CouponsFragment.class, KioskFragment.class};
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            // A condition that never holds makes this a 200 ms pause for the fragment transaction
            // to run.
            AppHost.runUntil(() -> false, 200);
            assertEquals(tabs[i], shownTab());
            assertEquals(items[i], navigation.getSelectedItemId());
        }

        // A navigation event posted on the bus switches the tab.
        EventBusHelper.post(new NavigationEvent(MainActivity.Tab.DOWNLOADS));
        AppHost.runUntil(() -> false, 200);

        assertEquals(DownloadsFragment.class, shownTab());
        assertTrue(navigation.getSelectedItemId() == R.id.downloads);
    }
}
