/*
 * A base click listener that records a screen view when enabled. The screen name is the list-data
 * path with the API prefix removed and "/click-under-the-sun" added. It stays off until
 * setEnabled(true), because the boolean starts false.
 */
package io.welsania.atlas.listeners;

import android.app.Activity;
import android.view.View;

import io.welsania.atlas.nyc.R;
import io.welsania.atlas.util.AppUtils;

public class ClickUnderListener implements View.OnClickListener {
    private boolean enabled;

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onClick(View v) {
        if (this.enabled) {
            Activity activity = (Activity) v.getContext();
            AppUtils.trackScreenView(activity, activity.getString(R.string.app_name), activity.getString(R.string.get_list_data).replace(activity.getString(R.string.api_prefix) + "/", "") + "/click-under-the-sun");
        }
    }
}
