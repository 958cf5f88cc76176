package io.welsania.atlas.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import views.CustomWebView;

/**
 * On "actionBlockScroll" (sent by the page through the JS bridge) the list stops intercepting the
 * web view's touches; CustomWebView lets it intercept again when the gesture ends.
 */
public final class ScrollBlockReceiver extends BroadcastReceiver {
    private CustomWebView webView;

    public ScrollBlockReceiver(CustomWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        webView.requestDisallowInterceptTouchEvent(true);
    }
}
