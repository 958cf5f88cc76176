/*
 * Shows the city guide list in a CityguidesListFragment, loaded through loader 1 with
 * CityguidesCallbacks. loadNews restarts that loader, with a force flag when swipe-to-refresh asks
 * for it, and showNews fills the fragment with the two News objects, hides the splash and error
 * views and attaches the scrolling header. The loader is cancelled and destroyed on back press,
 * the location permission dialog appears after creation if needed, and the list loads again after
 * any permission result. Saved state carries a flag marking a change of orientation.
 */
package io.welsania.atlas.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.app.util.AppHelper;

import io.welsania.atlas.activities.base.DrawerActivity;
import io.welsania.atlas.dialogs.LocationPermissionDialog;
import io.welsania.atlas.fragments.CityguidesListFragment;
import io.welsania.atlas.listeners.ScrollHideListener;
import io.welsania.atlas.loaders.NewsListLoader;
import io.welsania.atlas.loaders.callbacks.CityguidesCallbacks;
import io.welsania.atlas.models.news.News;
import io.welsania.atlas.net.HandlerHolder;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.util.AppRaterHelper;
import io.welsania.atlas.util.AppUtils;

public class CityguidesActivity extends DrawerActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set when the restored state carries the orientation flag, cleared again on each save.
     */
    boolean restoring;
    /**
     * Orientation recorded at the last save; it starts at 0, so the first save after creation
     * always differs and sets the flag.
     */
    private int orientation;
    public CityguidesListFragment listFragment;

    public News news, underTheSunNews;

    CityguidesActivity activity;

    private Runnable hideSplashRunnable;

    public CityguidesCallbacks loaderCallbacks;
    public NewsListLoader newsLoader;

    private ScrollHideListener headerBlock;

    /**
     * A null or false force sends an empty bundle; restartLoader replaces any loader with id 1,
     * and new callbacks are made each time.
     */
    void loadNews(Boolean force) {
        Bundle args = new Bundle();
        if ((force != null) && force)
            args.putBoolean("extraFlag", true);
        loaderCallbacks = new CityguidesCallbacks(this);
        getSupportLoaderManager().restartLoader(1, args, loaderCallbacks);
    }

    public final void showNews(final News news, final News underTheSunNews) {
        try {
            listFragment.stopRefreshing();
            this.news = news;
            this.underTheSunNews = underTheSunNews;
            hideErrorLayout(this);
            findViewById(R.id.splashLoadingLayout).setVisibility(View.GONE);
            // With "extraFlag" in the launch intent, the splash runnable runs 1500 ms later;
            // onPause removes it if it is still pending.
            if (getIntent().getBooleanExtra("extraFlag", false))
                HandlerHolder.getHandler().postDelayed(hideSplashRunnable, 1500);
            listFragment.initList(news, underTheSunNews);
            listFragment.setScrollListener(headerBlock);
            listFragment.attachListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // newsLoader is null until it is set from outside this class, and then there is nothing to
        // cancel.
        if (newsLoader != null) {
            newsLoader.cancelLoading();
            getSupportLoaderManager().destroyLoader(1);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (headerBlock != null)
            headerBlock.reset();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_cityguides_layout);
        setHeaderTitle(AppHelper.getCityName(this));
        listFragment = (CityguidesListFragment) getSupportFragmentManager().findFragmentById(R.id.newsFragment);
        hideSplashRunnable =  new CityguidesPanelRunnable(this);
        // Created before loadNews so showNews has the header listener to pass to the fragment.
        headerBlock = new ScrollHideListener(this, findViewById(R.id.headerBlockLayout));
        headerBlock.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.header_size));
        loadNews(null);
        AppRaterHelper.setupImageButton(this, R.id.mapButton, R.drawable.vector_map, new CityguidesExportClickListener(this), false);
        AppRaterHelper.setupImageButton(this, R.id.allPlacesButton, R.drawable.vector_all_places, new OpenIssueLinkClickListener(this), false);
    }

    @Override
    protected void onPause() {
        // Removes the delayed splash runnable before pausing so it cannot run while the screen is
        // in the background.
        HandlerHolder.getHandler().removeCallbacks(hideSplashRunnable);
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!AppUtils.hasLocationPermission(this))
            new LocationPermissionDialog().show(getSupportFragmentManager(), "dialogLocation");
    }

    @Override
    public void onRefresh() {
        loadNews(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        loadNews(null);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.getBoolean("extraFlag"))
            restoring = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen name is the list endpoint path with the API prefix and its slash removed,
        // e.g. prefix "api" turns "api/list" into "list"; replace removes every occurrence.
        AppUtils.trackScreenView(this, getString(R.string.app_name), getString(R.string.get_list_data).replace(getString(R.string.api_prefix) + "/", ""));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        restoring = false;
        // Trace: created in portrait (1), the first save compares 0 with 1, stores 1 and sets the
        // flag; a second save still in portrait sets nothing; after a switch to landscape (2) the
        // flag is set again.
        if (orientation != getResources().getConfiguration().orientation) {
            orientation = getResources().getConfiguration().orientation;
            outState.putBoolean("extraFlag", true);
        }
        super.onSaveInstanceState(outState);
    }

}
