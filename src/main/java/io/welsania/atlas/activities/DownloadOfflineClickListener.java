/*
 * Starts the offline download service from settings and then makes the download row unclickable,
 * so further taps on that row do not start the service again.
 */
package io.welsania.atlas.activities;

import android.content.Intent;
import android.view.View;

import io.welsania.atlas.nyc.R;
import io.welsania.atlas.services.OfflineDownloaderService;

final class DownloadOfflineClickListener implements View.OnClickListener {

    private SettingsActivity activity;

    DownloadOfflineClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intentService = new Intent(v.getContext(), OfflineDownloaderService.class);
        activity.startService(intentService);
        activity.findViewById(R.id.settingsDownloadOfflineLayout).setClickable(false);
    }

}
