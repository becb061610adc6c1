/*
 * Robolectric tests of WebViewActivity and its WebViewFragment. One test covers an offline coupon
 * screen. The other covers how the web view client routes the page's links and how the chrome
 * client handles new windows and alerts. Links are taken from the same page fetched over HTTP.
 * Each link is handed to the client through follow, which builds a WebResourceRequest and returns
 * the activity intent the app queued. tearDown stops the backend and finishes the screens the test
 * left live.
 */
package com.solreto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import backend.Backend;
import host.AppHost;

import com.google.gson.JsonParser;
import com.mediakey.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {
    private Backend backend;
    private Context context;

    @Before
    public void setUp() {
        backend = Backend.start();
        context = AppHost.device();
    }

    @After
    public void tearDown() {
        backend.stop();
        AppHost.live().forEach(Activity::finish);
    }

    private static WebView webView(Activity screen) {
        // The web view sits in the fragment that the activity holds in R.id.content. The cast
        // throws if the screen is not a WebViewActivity.
        return ((WebViewActivity) screen).getSupportFragmentManager().findFragmentById(R.id.content).getView().findViewById(R.id.web_view);
    }

    /** Taps a link of the page (or, when redirect, the page redirects to it); the screen the app starts. */
    private Intent follow(WebView view, String url, boolean redirect) {
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) ->
                        method.getName().equals("getUrl") ? Uri.parse(url) : redirect);
        // The client must take over every tapped link, but a redirect only when it goes to a
        // coupon_uses page. For example, a redirect to links.get(5) must return false and start
        // nothing.
        assertEquals(!redirect || url.contains("coupon_uses/"), shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request));
        // Returns null when the link started no activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void couponScreenBlocksBackHidesItsBarAndOfflineShowsTheOfflinePage() {
        // With no active network, the fragment loads the offline page instead of the coupon
        // address.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        WebViewActivity screen = (WebViewActivity) AppHost.start(WebViewActivity.buildIntentWithClose(context, "Coupon",
                context.getString(R.string.service_host) + "/api/v4/web/coupon_uses/1.html", true, false, 2, 1, true));

        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.content) instanceof WebViewFragment);
        assertEquals(context.getString(R.string.webview_offline_location), shadowOf(webView(screen)).getLastLoadedUrl());
        assertFalse(screen.getSupportActionBar().isShowing());
        // Back is swallowed on this coupon screen, so the activity keeps running.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void linksOfEachKindGoWhereTheirKindSays() throws Exception {
        // Adds one coupon with one location; the map link checked below carries this location's
        // coordinates, 47.1,8.2.
        backend.data().add("coupons", JsonParser.parseString("[{\"id\": 9, \"title\": \"Pizza\","
                + " \"locations\": [{\"id\": 1, \"latitude\": 47.1, \"longitude\": 8.2}]}]"));
        // The user is logged in first, so links to the app's own web pages can carry the user's
        // token.
        AccountSteps.logIn(backend, AccountSteps.addUser(backend, 71, "Wes", "wes@example.com", "wes-pass"));
        String address = context.getString(R.string.service_host) + "/api/v4/web/links.html?app_key=mediakey-app-key";
        Activity screen = AppHost.start(WebViewActivity.buildIntent(context, "Links", address, false, false, 0, 1));
        WebView view = webView(screen);
        assertEquals(address, shadowOf(view).getLastLoadedUrl());
        List<String> links = new ArrayList<>();
        String page = AccountSteps.http(address, null);
        // Captures each href value that has no quote or '#', in page order. The indexes used below
        // therefore follow the order of the links page.
        Matcher href = Pattern.compile("href=\"([^\"#]+)\"").matcher(page);
        while (href.find()) {
            links.add(href.group(1));
        }

        Intent mail = follow(view, links.get(0), false);
        assertEquals(Intent.ACTION_SENDTO + " mailto:contact@example.com", mail.getAction() + " " + mail.getData());
        assertEquals(Intent.ACTION_DIAL, follow(view, links.get(1), false).getAction());
        // Index 0 is a mailto link and index 1 a phone link. Index 2 is an issue link, which opens
        // with magazine id 101.
        assertEquals(101, follow(view, links.get(2), false).getIntExtra("MAGAZINE_ID", 0));
        Intent map = follow(view, links.get(4), false);
        assertEquals(Intent.ACTION_VIEW + " https://maps.google.com/?q=47.1,8.2", map.getAction() + " " + map.getData());
        Intent here = follow(view, links.get(5), false);
        // A link to the app's own web pages opens a web screen whose URL gets the app key, the
        // token and the locale appended. A link elsewhere (index 6) gets none of them.
        assertTrue(here.getStringExtra("URL").startsWith(links.get(5) + "?app_key=mediakey-app-key&token="));
        assertTrue(here.getStringExtra("URL").contains("&locale=en"));
        assertEquals(1, here.getIntExtra("TYPE", 0));
        Intent elsewhere = follow(view, links.get(6), false);
        assertFalse(elsewhere.getStringExtra("URL").contains("app_key"));
        // The same link reached by a redirect is left to the web view, so nothing starts.
        assertNull(follow(view, links.get(5), true));
        // A market: link is taken over, yet no activity is started for it here.
        assertNull(follow(view, "market://details?id=news", false));
        // A window the page's script opens has no tapped link: nothing opens.
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
        assertFalse(shadowOf(view).getWebChromeClient().onCreateWindow(view, false, false, null));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Matcher alert = Pattern.compile("alert\\('([^']+)'\\)").matcher(page);
        assertTrue(alert.find());
        // The alert text is read from the page's own script and passed to the chrome client. The
        // client must show it in a dialog without closing the screen.
        shadowOf(view).getWebChromeClient().onJsAlert(view, address, alert.group(1), new JsResult(result -> { }));
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Hello from the links page"));
        assertFalse(screen.isFinishing());
        // A redirect to the coupon link (index 3) is taken over. It opens a coupon screen with
        // VIEW_TYPE 2 and finishes the links screen.
        Intent coupon = follow(view, links.get(3), true);
        assertTrue(coupon.getStringExtra("URL").startsWith(links.get(3)));
        assertEquals(2, coupon.getIntExtra("VIEW_TYPE", 0));
        assertTrue(screen.isFinishing());
    }
}
