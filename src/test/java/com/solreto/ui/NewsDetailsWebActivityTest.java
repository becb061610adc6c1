/*
 * Checks that the three intent factories of the web post screen all load the same page for post 7.
 * The toolbar title comes from the news object, from an explicit title, or falls back to the
 * default. show returns the title and the last loaded address joined by a space, so one string
 * check covers both.
 */
package com.solreto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.network.ApiClient;
import backend.Backend;
import host.AppHost;

import com.mediakey.R;
import com.solreto.models.News;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailsWebActivityTest {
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

    /** The toolbar title and the address of the page the screen shows. */
    private static String show(Intent intent) {
        // AppHost.start returns the started screen, whose web view has already begun loading by
        // the time its last URL is read.
        AppCompatActivity page = (AppCompatActivity) AppHost.start(intent);
        return page.getSupportActionBar().getTitle() + " "
                + shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void showsThePostsWebPageByPostByIdAndTitleAndByIdAlone() {
        Context context = AppHost.device();
        News news = ApiClient.getGson().fromJson("{id: 7, type: 'preview', title: 'Tomorrow'}", News.class);
        // Only a prefix is compared, so whatever follows token= does not affect the checks.
        String page = "http://localhost:8765/api/v4/web/posts/7.html?app_key=mediakey-app-key&token=";

        assertTrue(show(NewsDetailsWebActivity.createIntentForNews(context, news)).startsWith("Tomorrow " + page));
        assertTrue(show(NewsDetailsWebActivity.createIntent(context, 7, "Letters")).startsWith("Letters " + page));
        // With no title given, the screen uses the app's own default title.
        assertTrue(show(NewsDetailsWebActivity.createDefaultIntent(context, 7)).startsWith("Mediakey " + page));
    }
}
