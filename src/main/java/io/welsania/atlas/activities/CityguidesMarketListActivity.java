/*
 * Builds a drawer screen that lists city guide apps. onCreate fills a CityguideAdapter with eleven
 * fixed entries, each taking its name and package string from resources plus an icon, and adds a
 * header view and a footer spacer to the list. onInsetsApplied later sets the footer's minimum
 * height from the bottom inset, so it does nothing until onCreate has stored footerView.
 */
package io.welsania.atlas.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import io.welsania.atlas.activities.base.DrawerActivity;
import io.welsania.atlas.adapter.CityguideAdapter;
import io.welsania.atlas.models.CityguideApp;
import io.welsania.atlas.nyc.R;

import views.smart.SmartListView;

/**
 * Shows list of Cityguide apps on market
 */
public class CityguidesMarketListActivity extends DrawerActivity {

    /**
     * Held as a field because onInsetsApplied resizes this view after onCreate has added it to the
     * list.
     */
    private View footerView;

    @Override
    protected final void onInsetsApplied() {
        if (footerView != null) {
            // The minimum height is the bottom inset plus a fixed margin. For example, an
            // insetBottom of 48 px with a margin_17 of 34 px gives 82 px.
            footerView.setMinimumHeight(insetBottom + getResources().getDimensionPixelSize(R.dimen.margin_17));
            // requestLayout makes the list measure the footer again with its new minimum height.
            footerView.requestLayout();
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_another_cityguides);
        setHeaderTitle(getString(R.string.settings_cityguides_title));

        SmartListView contentListView = findViewById(R.id.contentListView);

        // setting cityguides list adapter
        CityguideAdapter adapter = new CityguideAdapter(this);
        // Rows appear in the order of these add calls. Each entry carries the package string that
        // belongs to its guide.
        adapter.add(new CityguideApp(getString(R.string.cityguide_barcelona_name), getString(R.string.cityguide_barcelona_package), R.drawable.icon_play_barcelona));
        adapter.add(new CityguideApp(getString(R.string.cityguide_dominicana_name), getString(R.string.cityguide_dominicana_package), R.drawable.icon_play_dominicana));
        adapter.add(new CityguideApp(getString(R.string.cityguide_minsk_name), getString(R.string.cityguide_minsk_package), R.drawable.icon_play_minsk));
        adapter.add(new CityguideApp(getString(R.string.cityguide_moscow_name), getString(R.string.cityguide_moscow_package), R.drawable.icon_play_moscow));
        adapter.add(new CityguideApp(getString(R.string.cityguide_nyc_name), getString(R.string.cityguide_nyc_package), R.drawable.icon_play_nyc));
        adapter.add(new CityguideApp(getString(R.string.cityguide_paris_name), getString(R.string.cityguide_paris_package), R.drawable.icon_play_paris));
        adapter.add(new CityguideApp(getString(R.string.cityguide_stpetersburg_name), getString(R.string.cityguide_stpetersburg_package), R.drawable.icon_play_stpetersburg));
        adapter.add(new CityguideApp(getString(R.string.cityguide_berlin_name), getString(R.string.cityguide_berlin_package), R.drawable.icon_play_berlin));
        adapter.add(new CityguideApp(getString(R.string.cityguide_rome_name), getString(R.string.cityguide_rome_package), R.drawable.icon_play_rome));
        adapter.add(new CityguideApp(getString(R.string.cityguide_stockholm_name), getString(R.string.cityguide_stockholm_package), R.drawable.icon_play_stockholm));
        adapter.add(new CityguideApp(getString(R.string.cityguide_helsinki_name), getString(R.string.cityguide_helsinki_package), R.drawable.icon_play_helsinki));

        // The header and footer are inflated without a parent, which is the lint case the
        // InflateParams suppression on onCreate covers. Both are added before setAdapter is
        // called.
        contentListView.addHeaderView(getLayoutInflater().inflate(R.layout.part_cityguides_market_header, null));
        // The footer is stored in footerView so its height can follow the insets.
        footerView = getLayoutInflater().inflate(R.layout.part_cards_space_view, null);
        contentListView.addFooterView(footerView);
        contentListView.setAdapter(adapter);
    }
}
