package io.welsania.atlas.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BrowserUrlWebViewClient extends WebViewClient {

    private BrowserActivity activity;

    BrowserUrlWebViewClient(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads the link in the main webView and leaves reader mode; this view keeps its page.
        activity.webView.loadUrl(url);
        if (activity.reloadPending) {
            activity.additionalHeaderButton.performClick();
        }
        return true;
    }

}
