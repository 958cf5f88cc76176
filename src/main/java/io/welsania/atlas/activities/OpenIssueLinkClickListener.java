/*
 * Opens the issue link screen once news, underTheSunNews and AppHelper.allNewsUnits are all
 * loaded; the intent carries both news objects, the analytics name and dimension, and a flag set
 * to true.
 */
package io.welsania.atlas.activities;

import android.content.Intent;
import android.view.View;

import com.app.util.AppHelper;

final class OpenIssueLinkClickListener implements View.OnClickListener {

    private CityguidesActivity activity;

    OpenIssueLinkClickListener(CityguidesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if ((activity.news != null) && activity.underTheSunNews != null && (AppHelper.allNewsUnits != null)) {
            // The full unit list is placed in the shared static AppHelper.newsUnits before the
            // next screen starts, instead of being put in the intent.
            AppHelper.newsUnits = AppHelper.allNewsUnits;
            Intent intent = new Intent(activity.activity, CityguidesIssueLinkActivity.class);
            intent.putExtra("extraFlag", true);
            intent.putExtra("extraDataNews", activity.news);
            intent.putExtra("extraDataUnderTheSun", activity.underTheSunNews);
            intent.putExtra("extraAnalyticsName", activity.analyticsName);
            intent.putExtra("extraAnalyticsDimension", activity.analyticsDimension);
            activity.startActivity(intent);
        }
    }

}
