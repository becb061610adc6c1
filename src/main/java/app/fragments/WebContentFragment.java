/*
 * Shows one web page in a WebView set up with JavaScript and DOM storage. newInstance packs URL,
 * cookie clearing, link mode and type into the arguments, and onViewCreated reads them back. Each
 * link a page opens goes through handleUrl, which loads it here, hands it to another app, or ends
 * the login. The hosting screen drives back, forward, reload and share through the public methods,
 * which need the view to exist. It gets load progress through the toolbar listener set by
 * setToolbar.
 */
package app.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.helpers.AuthUtils;

import com.solreto.models.AuthToken;
import com.solreto.widget.WebViewToolbar;
import com.mediakey.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import web.WebViewListener;

/**
 * A web page with back, forward, share and reload. With INTERNAL every web link loads in this
 * view, otherwise tapped links open in another app; redirects always load here. TYPE 2 is the
 * login page: the URL that carries a token ends it.
 */
public class WebContentFragment extends Fragment {

    private WebView webView;
    private WebViewListener toolbar;

    /**
     * Type 0 is an ordinary page, without the login handling.
     */
    public static WebContentFragment newInstance(String url, boolean clearCookies, boolean internal) {
        return newInstance(url, clearCookies, internal, 0);
    }

    /**
     * The values go into the arguments bundle, so they are restored with the fragment after it is
     * recreated.
     */
    public static WebContentFragment newInstance(String url, boolean clearCookies, boolean internal, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putBoolean("CLEAR_COOKIES", clearCookies);
        bundle.putBoolean("INTERNAL", internal);
        bundle.putInt("TYPE", type);

        WebContentFragment fragment = new WebContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_content, container, false);
    }

    @Override
    public void onDestroyView() {
        // Destroying the WebView frees its renderer. Setting it to null makes onPause and onResume
        // skip it once the view is gone.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (webView != null) {
            // Pauses the WebView's processing while the fragment is not in front.
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }

        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // getArguments() is dereferenced without a check, so the fragment has to be made through
        // newInstance.
        String url = getArguments().getString("URL");
        final boolean internal = getArguments().getBoolean("INTERNAL", false);
        // Only type 2 turns on the token check in handleUrl and onPageStarted.
        final boolean login = getArguments().getInt("TYPE", 0) == 2;

        if (getArguments().getBoolean("CLEAR_COOKIES", false)) {
            // Clearing happens before the first load, so that load goes out without the old
            // cookies.
            CookieManager.getInstance().removeAllCookies(null);
        }

        final ProgressBar progressBar = view.findViewById(R.id.progress_bar);

        webView = view.findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            // Returns true when the WebView must not load the URL itself: the login was finished,
            // or the URL was given to another app.
            private boolean handleUrl(String url, boolean isRedirect) {
                // The token check comes first, so a URL with a token closes the screen even when
                // it is a redirect.
                if (login && url.startsWith("http") && finishLogin(url)) {
                    return true;
                }

                if (isRedirect || (internal && url.startsWith("http"))) {
                    return false;
                }

                // With no app for the URL, such as an unknown scheme, the error is printed, and it
                // still returns true so the WebView does not try to load it.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            // API 24+
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // On API 24 and later the request says whether it is a redirect, so redirects can
                // be told apart.
                return handleUrl(request.getUrl().toString(), request.isRedirect());
            }

            // API < 24
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Older APIs cannot report redirects, so every URL here counts as a tap.
                return handleUrl(url, false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Also catches the token on loads that never reach shouldOverrideUrlLoading, such
                // as the first loadUrl. In that case the progress bar and toolbar are not updated.
                if (login && url.startsWith("http") && finishLogin(url)) {
                    return;
                }

                progressBar.setVisibility(View.VISIBLE);
                if (toolbar != null) {
                    toolbar.onPageStarted();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the progress bar shown in onPageStarted and passes the new back and
                // forward state to the toolbar.
                progressBar.setVisibility(View.GONE);

                if (toolbar != null) {
                    toolbar.onPageFinished(view.canGoBack(), view.canGoForward());
                }
            }
        });

        Map<String, String> headers = new HashMap<>();
        // Only the language code is sent, for example "de" for a German locale, not the region.
        headers.put("Accept-Language", Locale.getDefault().getLanguage());
        // These headers go only with this first request. Pages opened later and loadUrl(String)
        // send none.
        headers.put("User-Agent", getString(R.string.app_key) + "-App");
        webView.loadUrl(url, headers);
    }

    /**
     * Saves the token the login page redirected to and closes the screen with RESULT_OK. False
     * when the URL has no token.
     */
    private boolean finishLogin(String url) {
        // A null result means the URL carries no token and the page goes on loading.
        AuthToken authToken = AuthUtils.parseAuthToken(url);
        if (authToken == null) {
            return false;
        }

        // The token is stored before the activity finishes, so whoever gets RESULT_OK can already
        // read it.
        AuthUtils.saveToken(requireContext(), authToken);
        requireActivity().setResult(Activity.RESULT_OK);
        requireActivity().finish();
        return true;
    }

    public void setToolbar(WebViewToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void goBack() {
        // Does nothing when there is no history to go back through; goForward works the same way.
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    public void goForward() {
        if (webView.canGoForward()) {
            webView.goForward();
        }
    }

    public void reload() {
        // Reloads the current page without the extra headers of the first load.
        webView.reload();
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Shares the address of the page shown.
     */
    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Shares the URL of the page showing right now, which after links or redirects may differ
        // from the one passed in.
        intent.putExtra(Intent.EXTRA_TEXT, webView.getUrl());
        startActivity(Intent.createChooser(intent, null));
    }
}
