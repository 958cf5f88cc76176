/*
 * Opens a market listing for a city guide app. On click it builds a view intent whose URI comes
 * from a string resource formatted with the app's package name, and offers it through an app
 * chooser.
 */
package io.welsania.atlas.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.welsania.atlas.models.CityguideApp;
import io.welsania.atlas.nyc.R;

final class MarketClickListener implements View.OnClickListener {

    private CityguideApp app;

    public MarketClickListener(CityguideAdapter adapter, CityguideApp application) {
        app = application;
    }

    @Override
    public final void onClick(View view) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(view.getContext().getString(R.string.app_market_uri, app.getPackageName())));
        view.getContext().startActivity(Intent.createChooser(intent, view.getContext().getString(R.string.open_in)));
    }
}
