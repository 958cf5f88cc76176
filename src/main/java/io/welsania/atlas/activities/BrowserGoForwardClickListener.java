/*
 * Forward action for the browser popup: after the base click handling, it clicks the additional
 * header button if reloadPending is set, then moves the main web view forward.
 */
package io.welsania.atlas.activities;

import android.view.View;

import io.welsania.atlas.listeners.DismissClickListener;

final class BrowserGoForwardClickListener extends DismissClickListener {

    private BrowserActivity activity;

    BrowserGoForwardClickListener(BrowserActivity activity) {
        super(activity.popupWindow);
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);
        if (activity.reloadPending) {
            activity.additionalHeaderButton.performClick();
        }
        activity.webView.goForward();
    }

}
