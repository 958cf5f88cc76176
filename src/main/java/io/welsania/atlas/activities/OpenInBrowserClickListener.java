/*
 * Browser popup action that opens the current page url in an outside app through an ACTION_VIEW
 * intent, after the base click handling.
 */
package io.welsania.atlas.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.welsania.atlas.listeners.DismissClickListener;

final class OpenInBrowserClickListener extends DismissClickListener {

    private BrowserActivity activity;

    OpenInBrowserClickListener(BrowserActivity activity) {
        super(activity.popupWindow);
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);
        // Any exception, such as a null url or no app to handle it, is printed and the click does
        // nothing more.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.url));
            v.getContext().startActivity(intent);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

}
