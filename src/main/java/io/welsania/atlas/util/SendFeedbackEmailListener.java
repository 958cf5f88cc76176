/*
 * Opens an email composer to the support address. It dismisses the rater layout, then starts a
 * chooser over a mailto SENDTO intent whose address comes from a string resource.
 */
package io.welsania.atlas.util;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.welsania.atlas.nyc.R;

import views.special.layout.AppRaterLayout;

final class SendFeedbackEmailListener implements View.OnClickListener {
    private AppRaterLayout raterLayout;

    /**
     * Creates the listener
     *
     * @param raterLayout aggregate view
     */
    public SendFeedbackEmailListener(AppRaterLayout raterLayout) {
        this.raterLayout = raterLayout;
    }

    @Override
    public final void onClick(View v) {
        AppRaterHelper.dismissView(raterLayout);

        // Uri.fromParts builds the mailto URI from the address without manual escaping; the
        // clicked view's context supplies every string and the launch.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
                v.getContext().getString(R.string.email_support_address), null));

        v.getContext().startActivity(Intent.createChooser(emailIntent, v.getContext().getString(R.string.open_in)));
    }
}
