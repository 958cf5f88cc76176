/*
 * Reload action for the browser popup: runs the base DismissClickListener handling for the click,
 * then reloads the main web view.
 */
package io.welsania.atlas.activities;

import android.view.View;

import io.welsania.atlas.listeners.DismissClickListener;

final class BrowserReloadClickListener extends DismissClickListener {

    private BrowserActivity activity;

    BrowserReloadClickListener(BrowserActivity activity) {
        super(activity.popupWindow);
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);
        activity.webView.reload();
    }

}
