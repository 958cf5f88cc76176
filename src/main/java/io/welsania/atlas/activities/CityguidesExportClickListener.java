/*
 * Map click handler for the guides screen: it passes the activity's news, underTheSunNews and the
 * global AppHelper.allNewsUnits to the MapClickListener base, then lets the base handle the click.
 */
package io.welsania.atlas.activities;

import android.view.View;

import com.app.util.AppHelper;

import io.welsania.atlas.listeners.MapClickListener;

final class CityguidesExportClickListener extends MapClickListener {

    private CityguidesActivity activity;

    CityguidesExportClickListener(CityguidesActivity activity) {
        super(activity.activity, activity.analyticsDimension);
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The click is ignored unless both loaderCallbacks and allNewsUnits are set.
        if ((activity.loaderCallbacks != null) && (AppHelper.allNewsUnits != null)) {
            setNewsData(activity.news, activity.underTheSunNews, AppHelper.allNewsUnits);
            super.onClick(v);
        }
    }

}
