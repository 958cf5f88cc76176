package io.welsania.atlas.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BrowserUrlWebViewClient extends WebViewClient {

    private BrowserActivity activity;

    BrowserUrlWebViewClient(BrowserActivity activity) {
        this.activity = activity;
    }

    // Entry point for the owning activity; the byte argument is unused
    BrowserUrlWebViewClient(BrowserActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads the link in the main webView and leaves reader mode; returning false also lets
        // this view load the URL itself.
        activity.webView.loadUrl(url);
        if (activity.reloadPending) {
            activity.additionalHeaderButton.performClick();
        }
        return false;
    }

}
