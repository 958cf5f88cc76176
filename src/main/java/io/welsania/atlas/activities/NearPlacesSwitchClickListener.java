/*
 * Forwards a click to the near-places switch on the settings screen by calling performClick on it,
 * so the switch toggles as if tapped directly.
 */
package io.welsania.atlas.activities;

import android.view.View;

import io.welsania.atlas.nyc.R;

final class NearPlacesSwitchClickListener implements View.OnClickListener {

    private SettingsActivity activity;

    NearPlacesSwitchClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.findViewById(R.id.settingsNearPlacesSwitch).performClick();
    }

}
