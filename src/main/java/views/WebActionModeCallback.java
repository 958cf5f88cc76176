/*
 * Wraps the caller's text-selection callback stored on CustomWebView. It hides the app header
 * while selection is active, shows it again afterwards, and forwards each event. With no stored
 * callback, item clicks and prepare return false, but create still returns true so the mode
 * starts.
 */
package views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import io.welsania.atlas.nyc.R;

@SuppressLint("NewApi")
final class WebActionModeCallback implements ActionMode.Callback {
    private CustomWebView webView;

    WebActionModeCallback(CustomWebView webView) {
        this.webView = webView;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return webView.actionModeCallback != null && webView.actionModeCallback.onActionItemClicked(mode, item);
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The header is looked up once in the hosting activity and cached on the web view. The
        // cast needs the context to be an Activity.
        if (webView.headerView == null) {
            webView.headerView = ((Activity) webView.getContext()).findViewById(R.id.appHeaderLayout);
        }

        if (webView.headerView != null) {
            webView.headerView.setVisibility(View.GONE);
        }

        if (webView.actionModeCallback != null) {
            webView.actionModeCallback.onCreateActionMode(mode, menu);
        }

        // Returns true whatever the wrapped callback returned, so the action mode always starts.
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        if (webView.headerView != null) {
            webView.headerView.setVisibility(View.VISIBLE);
        }

        if (webView.actionModeCallback != null) {
            webView.actionModeCallback.onDestroyActionMode(mode);
        }
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return webView.actionModeCallback != null && webView.actionModeCallback.onPrepareActionMode(mode, menu)
                ;
    }
}
