/*
 * Hosts a WebView that loads the URL from its arguments with language and user-agent headers, or a
 * local offline page when there is no network. Link taps go through handleUrl, which sends mail,
 * dial, magazine deep links and map links to other activities and opens http links in a new
 * WebViewActivity. Links on the first page's host get auth parameters added. JavaScript alerts and
 * confirms appear as app dialogs, and pop-up window requests open the link externally. The WebView
 * follows the fragment's pause, resume and destroy, and page titles go to an optional
 * WebTitleListener.
 */
package com.solreto.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.helpers.AuthUtils;
import app.helpers.LocationHelper;

import com.mediakey.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebViewFragment extends Fragment {

    private WebTitleListener titleListener;
    private WebView webView;

    /**
     * Counts as online only when an active network exists, is available, and is connected or
     * connecting; a missing ConnectivityManager counts as offline.
     */
    private boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    public interface WebTitleListener {
        void onTitleChanged(String title);
    }

    public static WebViewFragment newInstance(String url, boolean clearCookies, boolean close) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putBoolean("CLEAR_COOKIES", clearCookies);
        bundle.putBoolean("CLOSE", close);

        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Static, so it holds only the Context it was given and not the fragment. It receives the
     * message filled by requestFocusNodeHref, whose data carries the anchor's href under url, and
     * opens that href with ACTION_VIEW.
     */
    private static class LinkHandler extends Handler {
        private final Context context;
        public LinkHandler(Context context ){
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            String url = (String)msg.getData().get("url");
            if (url != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            }
        }
    }

    private void openMagazine(int magazineId) {
        Intent intent = PrepareMagazineActivity.createIntent(getContext(), magazineId);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_view, container, false);
    }

    @Override
    public void onDestroy() {
        // Child views are removed before destroy, and the field is nulled so later lifecycle
        // callbacks skip the WebView.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        // The WebView resumes before super and pauses after it in onPause.
        if (webView != null) {
            webView.onResume();
        }

        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        String url = getArguments().getString("URL");
        boolean clearCookies = getArguments().getBoolean("CLEAR_COOKIES", false);
        boolean close = getArguments().getBoolean("CLOSE", false);
        // Host of the first page, captured for the client callbacks. Only links on this same host,
        // compared without case, get auth parameters added.
        final String pageHost = url != null ? Uri.parse(url).getHost() : null;

        // Cleared before loading, so the first request carries no earlier cookies.
        if (clearCookies) {
            clearCookies();
        }

        ProgressBar progressBar = view.findViewById(R.id.progress_bar);

        webView = view.findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        // Multiple-window support must be on for onCreateWindow to be called when a page opens a
        // new window.
        settings.setSupportMultipleWindows(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // No new window is created. Image links resolve their href asynchronously through
                // LinkHandler, other links open externally from the hit-test extra (none when a
                // script opened the window), and the base result is returned.
                WebView.HitTestResult result = view.getHitTestResult();
                if (result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE){
                    Handler handler = new LinkHandler(getContext());
                    Message message = handler.obtainMessage();
                    webView.requestFocusNodeHref(message);
                }else if (result.getExtra() != null){
                    String url = result.getExtra();
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }

            // Informational only: confirm() runs right away, before OK is tapped, so the page
            // script continues without waiting for the dialog.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(view.getContext())
                        .setTitle(R.string.coupons_title)
                        .setMessage(message)
                        .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) { }
                        })
                        .create()
                        .show();
                result.confirm();
                return true;
            }

            // Returning true makes the page wait for the result. OK confirms, while Cancel or
            // dismissing the dialog cancels.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(view.getContext())
                        .setTitle(R.string.coupon_redeem)
                        .setMessage(message)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            public void onDismiss(DialogInterface dialog)
                            {
                                result.cancel();
                            }
                        })
                        .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                result.confirm();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                result.cancel();
                            }
                        })
                        .create()
                        .show();
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // Routes mail, phone, deep-link, maps and web links to the matching screens.
            private boolean handleUrl(WebView view, String url, boolean isRedirect) {
                // Once the fragment has no view or is detached, returning false lets the WebView
                // load the URL itself.
                if (getView() == null || !isAdded()) {
                    return false;
                }

                // The regex comes from a string resource and is compiled on each call. Its group 1
                // must be a decimal magazine id, because it is passed to Integer.parseInt.
                Pattern deepLinkPattern = Pattern.compile(getContext().getString(R.string.deep_linking_parsing_regex));
                Matcher matcher = deepLinkPattern.matcher(url);
                if (url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                // Both the regex and the deep-link host must appear, so a pattern match on another
                // site's URL is treated as an ordinary link.
                if (matcher.find() && url.contains(getString(R.string.deep_linking_host))) {
                    int magazineId = Integer.parseInt(matcher.group(1));
                    openMagazine(magazineId);
                    return true;
                }

                // Matches "maps" anywhere in the URL, including the path or query, and opens it
                // externally.
                if (url.contains("maps")) {
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(mapIntent);
                    return true;
                }

                if (url.startsWith("http")) {
                    boolean couponMode = url.contains("coupon_uses/");
                    // Redirects of ordinary links load in place; only coupon redirects move to a
                    // new screen. Before API 24, isRedirect is always false.
                    if (isRedirect && !couponMode) {
                        return false;
                    }
                    String title = "";
                    // If the page title contains the deep-link host, the new screen gets an empty
                    // title; otherwise it reuses the current page's title.
                    if(view.getTitle().contains(getString(R.string.deep_linking_host))) {
                        title = "";

                    }else {
                        title = view.getTitle();
                    }
                    String webUrl = url;
                    String linkHost = Uri.parse(url).getHost();
                    if (pageHost != null && pageHost.equalsIgnoreCase(linkHost)) {
                        webUrl = AuthUtils.addAuthParamsAndLocale(getContext(), url, true);
                    }
                    // The location is appended to every http link, whether or not the auth
                    // parameters were added.
                    webUrl = LocationHelper.appendLocation(getContext(), webUrl);
                    // Opens the link with cookies cleared and type 1, so WebViewFragment is used
                    // again. Coupon links get view type 2 (back blocked, toolbar hidden) and close
                    // set to true; other links get view type 0 and close false.
                    Intent webIntent = WebViewActivity.buildIntentWithClose(getContext(), title, webUrl, true, false, couponMode ? 2 : 0, 1, couponMode);
                    startActivity(webIntent);

                    // Finishing the host activity makes the new screen replace this one instead of
                    // stacking on top of it.
                    if (close || couponMode) {
                        getActivity().finish();
                    }
                    return true;
                }

                // Any other scheme is consumed and not loaded.
                return true;
            }

            // API 24+
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // API 24 and later report whether the load is a redirect.
                return handleUrl(view, request.getUrl().toString(), request.isRedirect());
            }

            // API < 24
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The older callback cannot tell redirects apart, so each URL is handled as a
                // fresh link.
                return handleUrl(view, url, false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reveals the WebView and hides the spinner after each page finishes, including
                // the offline page.
                webView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                if (titleListener != null) {
                    titleListener.onTitleChanged(view.getTitle());
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (getView() == null || !isAdded()) {
                    return;
                }
                // Only while offline is the failed page replaced with the local offline page;
                // other errors are left as they are.
                if (!isNetworkAvailable(getContext())) {
                    webView.loadUrl(getString(R.string.webview_offline_location));
                }
            }

        });

        if (isNetworkAvailable(getActivity())) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Accept-Language", Locale.getDefault().getLanguage());
            // The user agent is the app key followed by "-App". getString needs the fragment
            // attached, hence the isAdded checks.
            if (isAdded()) headers.put("User-Agent", getString(R.string.app_key) + "-App");
            webView.loadUrl(url, headers);
        } else if (isAdded()) {
            webView.loadUrl(getString(R.string.webview_offline_location));
        }

    }

    /**
     * From API 21 cookies are removed asynchronously with no callback; older releases use the
     * deprecated synchronous call.
     */
    public void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
    }

    /**
     * WebViewActivity sets this before the fragment is committed; onPageFinished reads it after
     * every completed page.
     */
    public void setTitleListener(WebTitleListener listener) {
        titleListener = listener;
    }

}
