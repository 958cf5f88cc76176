/*
 * Share action for the browser popup: after the base click handling, it shares the page currently
 * shown.
 */
package io.welsania.atlas.activities;

import android.view.View;

import io.welsania.atlas.listeners.DismissClickListener;
import io.welsania.atlas.listeners.ShareClickListener;
import io.welsania.atlas.nyc.R;

final class BrowserShareClickListener extends DismissClickListener {

    private BrowserActivity activity;

    BrowserShareClickListener(BrowserActivity activity) {
        super(activity.popupWindow);
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);
        // A new ShareClickListener is built on each click so it picks up the activity's current
        // url, and it is handed the additional action button as its view.
        new ShareClickListener(activity.url).onClick(activity.findViewById(R.id.additionalActionButton));
    }

}
