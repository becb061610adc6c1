package web;

/**
 * Told by the web fragment when a page starts and finishes loading.
 */
public interface WebViewListener {
    void onPageStarted();

    void onPageFinished(boolean goBackEnabled, boolean goForwardEnabled);
}
