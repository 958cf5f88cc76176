/*
 * Shows the browser activity's popup window anchored at whichever view was clicked.
 */
package io.welsania.atlas.activities;

import android.view.View;

final class BrowserClickListener implements View.OnClickListener {

    private BrowserActivity activity;

    BrowserClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.popupWindow.show(v);
    }

}
