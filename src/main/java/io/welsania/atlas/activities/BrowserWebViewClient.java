/*
 * Tracks loads in the main browser web view. Each page start clears readabilityEnabled, stores the
 * new url and restarts loader 3 with that url, and both page start and page finish refresh the
 * navigation buttons.
 */
package io.welsania.atlas.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BrowserWebViewClient extends WebViewClient {

    private BrowserActivity activity;

    BrowserWebViewClient(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets this web view load every link itself.
        return false;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        BrowserActivity.updateNavigationButtons(activity);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.readabilityEnabled = false;
        activity.url = url;
        BrowserActivity.updateNavigationButtons(activity);

        Bundle data = new Bundle();
        data.putString("extraDataUrl", url);
        // restartLoader discards any earlier load for id 3, so only the newest url is processed,
        // and forceLoad starts the load immediately.
        activity.getSupportLoaderManager().restartLoader(3,
                data, activity.activity).forceLoad();
    }

}
