/*
 * Opens the guides market list from settings by starting CityguidesMarketListActivity with an
 * explicit intent on each click.
 */
package io.welsania.atlas.activities;

import android.content.Intent;
import android.view.View;

final class OpenCityguidesMarketClickListener implements View.OnClickListener {

    private SettingsActivity activity;

    OpenCityguidesMarketClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(v.getContext(), CityguidesMarketListActivity.class);
        activity.startActivity(intent);
    }

}
