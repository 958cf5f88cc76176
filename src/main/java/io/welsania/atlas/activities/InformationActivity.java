/*
 * Shows the about-project screen in a drawer activity that reports its drawer as locked, and takes
 * the analytics name and dimension from the launching intent's extras.
 */
package io.welsania.atlas.activities;

import android.os.Bundle;

import io.welsania.atlas.activities.base.DrawerActivity;
import io.welsania.atlas.nyc.R;

public class InformationActivity extends DrawerActivity {
    @Override
    protected final boolean isDrawerLocked() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_layout);
        setHeaderTitle(getString(R.string.menu_about_project));

        analyticsName = getIntent().getStringExtra("extraAnalyticsName");
        analyticsDimension = getIntent().getStringExtra("extraAnalyticsDimension");
    }
}
