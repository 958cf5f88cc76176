/*
 * Sends the user to the app's market page. It dismisses the rater layout, then opens a view intent
 * through a chooser; the intent's URI is built from a string resource filled with the package
 * name.
 */
package io.welsania.atlas.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.welsania.atlas.nyc.R;

import views.special.layout.AppRaterLayout;

final class RateAppMarketListener implements View.OnClickListener {
    private Context context;
    private AppRaterLayout raterLayout;

    /**
     * Creates the listener
     *
     * @param context     context
     * @param raterLayout aggregate view
     */
    public RateAppMarketListener(Context context, AppRaterLayout raterLayout) {
        this.context = context;
        this.raterLayout = raterLayout;
    }

    @Override
    public final void onClick(View v) {
        AppRaterHelper.dismissView(raterLayout);

        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // The stored context, not the clicked view's, resolves both strings and starts the
        // activity.
        intent.setData(Uri.parse(context.getString(R.string.app_market_uri, context.getPackageName())));

        // Display a chooser instead of just a singular dialog
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.open_in)));
    }
}
