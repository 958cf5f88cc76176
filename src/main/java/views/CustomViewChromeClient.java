/*
 * A chrome client that connects a CustomWebView's page events to the app. A fullscreen custom view
 * is stored in a shared AppHelper field while BrowserCustomViewActivity is started, and hiding it
 * clears the field and sends a broadcast. JavaScript alerts and load progress go to listeners kept
 * on the web view. When no alert listener is set, alerts fall back to the default handling.
 */
package views;

import android.content.Intent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.app.util.AppHelper;

import io.welsania.atlas.activities.BrowserCustomViewActivity;

final class CustomViewChromeClient extends WebChromeClient {
    private CustomViewCallback customViewCallback;
    private CustomWebView webView;

    CustomViewChromeClient(CustomWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onHideCustomView() {
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }

        // Clears the shared view and sends "actionHideCustomView" so that receivers can close the
        // fullscreen screen.
        AppHelper.webViewCustomView = null;

        webView.getContext().sendBroadcast(new Intent("actionHideCustomView"));
    }

    @Override
    public final boolean onJsAlert(final WebView view, String url, String message, JsResult result) {
        boolean superResult = true;

        // With a listener, the alert text goes to it and the result is confirmed at once, so the
        // page does not block. Returning true tells the WebView the alert was handled.
        if (webView.alertListener != null) {
            webView.alertListener.onTextSelected(message);
            result.confirm();
        } else {
            superResult = super.onJsAlert(view, url, message, result);
        }
        return superResult;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        if (webView.progressListener != null) {
            webView.progressListener.onProgressChanged(newProgress);
        }
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {
        // Keeps the callback so onHideCustomView can notify the WebView. The view travels through
        // the static AppHelper field, not through the intent.
        customViewCallback = callback;
        AppHelper.webViewCustomView = view;

        webView.getContext().startActivity(new Intent(webView.getContext(), BrowserCustomViewActivity.class));
    }
}
