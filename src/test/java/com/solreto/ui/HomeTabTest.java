/*
 * Checks the homepage tab: the bottom navigation's titles and starting tab, the web view loading
 * the homepage, and which toolbar actions are enabled as pages load. The shadow web view records
 * URLs without loading them, so load() pushes a history entry and calls the client's start and
 * finish callbacks itself, which is what changes the toolbar state. titles() and enabled() list a
 * menu's item titles in menu order, all of them or only the enabled ones.
 */
package com.solreto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.fragments.HomeFragment;
import backend.Backend;
import host.AppHost;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mediakey.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The homepage build's Home tab: run with -Phomepage -Dtest=HomeTabTest. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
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

    private static List<String> titles(Menu menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        return titles;
    }

    private static List<String> enabled(Menu menu) {
        List<String> enabled = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isEnabled()) {
                enabled.add(menu.getItem(i).getTitle().toString());
            }
        }
        return enabled;
    }

    /** The web view loads a page into its history, as it reports it to its client. */
    private static void load(WebView web, String url) {
        shadowOf(web).pushEntryToHistory(url);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Start and finish are both reported, in that order, as a real page load would report
        // them.
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
    }

    @Test
    public void homeTabShowsTheHomepageWithItsToolbar() throws Exception {
        AppHost.launch();
        AppHost.runUntil(() -> AppHost.live().stream().anyMatch(a -> a instanceof MainActivity), 10000);
        MainActivity main = (MainActivity) AppHost.live().stream().filter(a -> a instanceof MainActivity).findFirst().get();
        // The other activities from the launch are closed so that only the main screen remains.
        AppHost.live().stream().filter(a -> a != main).forEach(Activity::finish);
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        assertEquals(Arrays.asList("Home", "Kiosk", "News", "Downloads", "Coupons"), titles(navigation.getMenu()));
        // At the start the publications item is selected, and its fragment is the one tagged
        // tab:0.
        assertEquals(R.id.publications, navigation.getSelectedItemId());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab:0").isVisible());

        // The homepage item's id is looked up by name through getResourceId rather than taken from
        // R.
        main.findViewById(main.getResourceId("homepage")).performClick();
        // A short run lets the tab switch complete before the fragment tab:3 is looked up.
        AppHost.runUntil(() -> false, 200);
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("tab:3");
        assertTrue(home instanceof HomeFragment && home.isVisible());
        WebView web = home.getView().findViewById(R.id.web_view);
        String homepage = main.getString(R.string.homepage_url);
        assertEquals(homepage, shadowOf(web).getLastLoadedUrl());
        // The homepage URL is fetched directly to check that the backend serves the page.
        assertTrue(AccountSteps.http(homepage, null).contains("Mediakey Publishing"));
        Menu toolbar = ((Toolbar) home.getView().findViewById(R.id.homepage_toolbar)).getMenu();
        // Before any page has finished loading, only Home is enabled.
        assertEquals(Arrays.asList("Home"), enabled(toolbar));

        load(web, homepage);
        // After one load, Share and Reload are enabled too; Back stays off because the history
        // holds a single entry.
        assertEquals(Arrays.asList("Home", "Share", "Reload"), enabled(toolbar));
        String imprint = main.getString(R.string.service_host) + "/web/imprint.html";
        // The client returns false for the imprint URL, so the web view loads it itself instead of
        // handing it on.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, imprint));
        web.loadUrl(imprint);
        load(web, imprint);
        // With two entries in the history, Back is enabled as well.
        assertEquals(Arrays.asList("Back", "Home", "Share", "Reload"), enabled(toolbar));

        toolbar.performIdentifierAction(R.id.share, 0);
        // Share starts a chooser whose wrapped intent carries the current page, the imprint URL,
        // as its text.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(imprint, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        toolbar.performIdentifierAction(R.id.reload, 0);
        // Reload reaches the web view exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        toolbar.performIdentifierAction(R.id.home, 0);
        assertEquals(homepage, shadowOf(web).getLastLoadedUrl());

        // Tapping the homepage item again keeps the same fragment visible and the item selected.
        main.findViewById(main.getResourceId("homepage")).performClick();
        AppHost.runUntil(() -> false, 200);
        assertTrue(home.isVisible());
        assertEquals(main.getResourceId("homepage"), navigation.getSelectedItemId());
    }
}
