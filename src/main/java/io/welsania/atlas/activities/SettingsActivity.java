/*
 * Shows the settings rows: a switch for the near-places service, a download row for offline data,
 * and rows that open other city guides and report a problem. Download progress arrives in
 * "actionPercentUpdate" broadcasts, which are received only between onResume and onPause. A
 * broadcast with 100 % runs onResume again. onResume compares the incoming and saved offline
 * timestamps to show either the loaded state or a new-version notice.
 */
package io.welsania.atlas.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.util.AppHelper;
import io.welsania.atlas.activities.base.DrawerActivity;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.services.NearPlacesService;
import io.welsania.atlas.util.AppUtils;

public class SettingsActivity extends DrawerActivity {

    /**
     * Broadcasts without a package extra, or for another package, are ignored.
     */
    private BroadcastReceiver settingsReceiver = new BroadcastReceiver() {

        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("extraPackage") != null) {
                if (intent.getStringExtra("extraPackage").equals(getApplicationContext().getPackageName())) {

                    ((TextView) findViewById(R.id.settingsOfflineTextTitle)).setText(R.string.settings_offline_title_downloading);

                    // A missing percent counts as 0.
                    final int percent = intent.getIntExtra("extraData1", 0);

                    ((TextView) findViewById(R.id.settingsOfflinePercentView)).setText(percent + "%");

                    if (percent == 100) {
                        // Calling onResume directly runs its timestamp checks again, which show
                        // the finished state. It also registers this receiver again.
                        onResume();
                    }

                    // For -1 the row first shows "-1%", and then these lines put back the idle
                    // texts and the data size. The row becomes clickable again, so the download
                    // can be started once more.
                    if (percent == -1) {
                        ((TextView) findViewById(R.id.settingsOfflineTextDesc)).setText(R.string.settings_offline_desc);
                        ((TextView) findViewById(R.id.settingsOfflineTextTitle)).setText(R.string.settings_offline_title);
                        ((TextView) findViewById(R.id.settingsOfflinePercentView)).setText(R.string.download_data_size);
                        findViewById(R.id.settingsDownloadOfflineLayout).setClickable(true);
                    }
                }
            }
        }
    };

    @Override
    protected final void onInsetsApplied() {

        findViewById(R.id.spaceView).setMinimumHeight(insetBottom);
        findViewById(R.id.spaceView).requestLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_layout);

        setHeaderTitle(getString(R.string.menu_settings));

        // Each row's click listener gets this activity.
        findViewById(R.id.settingsNearPlacesLayout).setOnClickListener(new NearPlacesSwitchClickListener(this));
        findViewById(R.id.settingsDownloadOfflineLayout).setOnClickListener(new DownloadOfflineClickListener(this));
        findViewById(R.id.settingsAnotherCityguidesLayout).setOnClickListener(new OpenCityguidesMarketClickListener(this));
        findViewById(R.id.settingsReportErrorLayout).setOnClickListener(new ReportProblemClickListener(this));

        ((TextView) findViewById(R.id.settingsOfflineTextDesc)).setLineSpacing(getResources().getDimensionPixelSize(R.dimen.margin_18), 0);
        ((TextView) findViewById(R.id.settingsReportErrorTextDesc)).setLineSpacing(getResources().getDimensionPixelSize(R.dimen.margin_18), 0);

        ((SwitchCompat) findViewById(R.id.settingsNearPlacesSwitch)).setChecked(AppHelper.isNearPlacesServiceActive(this));

        ((SwitchCompat) findViewById(R.id.settingsNearPlacesSwitch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // The switch's starting state is set before this listener is attached, so this
                // runs only when the user toggles it. Each toggle stores the flag, and the service
                // is started only when the switch is turned on.
                AppHelper.setNearPlacesServiceActive(compoundButton.getContext(), isChecked);
                if (isChecked) {
                    startService(new Intent(compoundButton.getContext(), NearPlacesService.class));
                }
            }
        });
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Unregistering here keeps progress broadcasts from changing the views while the screen is
        // paused.
        AppUtils.unregisterReceiverSafely(this, settingsReceiver);
    }

    @Override
    protected void onResume() {

        super.onResume();
        AppUtils.reregisterReceiver(this, settingsReceiver, new IntentFilter("actionPercentUpdate"));

        // Example: incoming 5 and saved 5 means the data is current, so the row gets the info
        // background, stops taking clicks and shows the loaded texts. Incoming 7 and saved 5 shows
        // the new-version texts, and the row stays clickable. Incoming 7 and saved 0, or incoming
        // 0, matches neither branch.
        if (AppHelper.getSavedIncomingOfflineTimestamp(this) != 0 && AppHelper.getSavedIncomingOfflineTimestamp(this) == AppHelper.getSavedOfflineTimestamp(this)) {

            findViewById(R.id.settingsDownloadOfflineLayout).setBackgroundColor(ContextCompat.getColor(this, R.color.background_info_color));
            findViewById(R.id.settingsDownloadOfflineLayout).setClickable(false);
            ((TextView) findViewById(R.id.settingsOfflineTextDesc)).setText(R.string.settings_offline_desc_loaded);
            ((TextView) findViewById(R.id.settingsOfflineTextTitle)).setText(R.string.settings_offline_title);
            ((TextView) findViewById(R.id.settingsOfflinePercentView)).setText(R.string.download_data_size);
        }
        else if (AppHelper.getSavedIncomingOfflineTimestamp(this) != 0 && AppHelper.getSavedOfflineTimestamp(this) != 0 && AppHelper.getSavedIncomingOfflineTimestamp(this) > AppHelper.getSavedOfflineTimestamp(this)) {
            ((TextView) findViewById(R.id.settingsOfflineTextDesc)).setText(R.string.settings_offline_desc_new_version);
            ((TextView) findViewById(R.id.settingsOfflineTextTitle)).setText(R.string.settings_offline_title_new_version);
        }
    }
}
