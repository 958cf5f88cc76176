/*
 * Shows news units as pages in a ViewPager with tabs, in one of two modes chosen by the launch
 * intent. With a NewsUnit in "extraData1" it shows that unit with the two News objects and takes
 * the unit's title; without it, it takes the unit list left in AppHelper.newsUnits under the
 * all-places title. One screen type of the passed unit drops the tab bar and map button and shows
 * a single page. Pages refresh on later resumes, and the pager's bottom spacer follows
 * insetBottom.
 */
package io.welsania.atlas.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.app.util.AppHelper;

import io.welsania.atlas.activities.base.DrawerActivity;
import io.welsania.atlas.adapter.NewsTabsAdapter;
import io.welsania.atlas.fragments.IssueLinkFragment;
import io.welsania.atlas.listeners.ScrollHideListener;
import io.welsania.atlas.models.news.News;
import io.welsania.atlas.models.news.NewsUnit;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.util.AppRaterHelper;

import java.util.ArrayList;

public class CityguidesIssueLinkActivity extends DrawerActivity {

    News news;
    News underTheSunNews;
    NewsTabsAdapter pagerAdapter;

    ScrollHideListener headerBlock;
    public final ScrollHideListener getHeaderBlock() {
        return headerBlock;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (headerBlock != null)
            headerBlock.reset();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cityguides_issue_link);
        news = (News) getIntent().getSerializableExtra("extraDataNews");
        underTheSunNews = (News) getIntent().getSerializableExtra("extraDataUnderTheSun");
        final NewsUnit newsUnit = (NewsUnit) getIntent().getSerializableExtra("extraData1");
        final ViewPager pager = findViewById(R.id.issueLinkViewPager);
        // When a unit is passed, getScreenType must not return null, since equals is called on its
        // result.
        final boolean isSpecialScreenType = (newsUnit != null) && newsUnit.getScreenType().equals("tinkoff");
        final TabLayout tabLayout = findViewById(R.id.tabsLayout);
        // Two pages by default; the special screen type cuts this to one, while an ordinary unit
        // gets two tabs and the map button.
        int pageCount = 2;
        if (isSpecialScreenType) {
            ((FrameLayout.LayoutParams) pager.getLayoutParams()).topMargin = 0;
            pager.requestLayout();
            tabLayout.setVisibility(View.GONE);
            pageCount = 1;
        }
        if (newsUnit != null)
            pagerAdapter = new NewsTabsAdapter(pageCount, this, news, underTheSunNews, newsUnit, getSupportFragmentManager());
        else {
            // Without "extraData1" the units come in AppHelper.newsUnits, set before launch and
            // cleared right away, so a screen recreated after the process was lost closes.
            if (AppHelper.newsUnits == null) {
                finish();
                return;
            }
            // Copies the shared list before clearing the static reference, so the adapter keeps
            // its own list.
            pagerAdapter = new NewsTabsAdapter(this, new ArrayList<>(AppHelper.newsUnits), getSupportFragmentManager());
            AppHelper.newsUnits = null;
        }
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new IssuePageChangeListener(this));
        pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.margin_2));
        if (newsUnit != null)
            setHeaderTitle(newsUnit.getTitle());
        else
            setHeaderTitle(getString(R.string.all_places));
        if (!isSpecialScreenType)
            tabLayout.setupWithViewPager(pager);
        headerBlock = new ScrollHideListener(this, findViewById(R.id.headerBlockLayout));
        headerBlock.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.header_size));
        // Posted so the first tab is activated on a later main-thread pass, after the adapter and
        // tabs are set up.
        pager.post(new Runnable() {
            @Override
            public void run() {
                pagerAdapter.setActiveTab(0);
            }
        });
        if (!isSpecialScreenType)
            AppRaterHelper.setupImageButton(this, R.id.mapButton, R.drawable.vector_map, new IssueLinkClickListener(this, this), false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume after the first. Pages whose fragments are not yet created
        // return null and are skipped.
        if ((pagerAdapter != null) && pagerAdapter.wasCalledBefore()) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                // Every page fragment must be an IssueLinkFragment, or this cast throws.
                IssueLinkFragment fragment = (IssueLinkFragment) pagerAdapter.getFragmentAt(i);
                if (fragment != null)
                    fragment.refreshAdapter();
            }
        }
    }

    // Saves an empty state instead of the given one
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(new Bundle());
    }

    @Override
    protected final boolean usesGoogleApi() {
        return true;
    }

    @Override
    protected final boolean usesDatabase() {
        return true;
    }

    @Override
    protected final void onInsetsApplied() {
        // The spacer is set only here, so pages get it once insets are applied; the adapter exists
        // from onCreate unless the activity finished early.
        if (pagerAdapter != null)
            pagerAdapter.setSpacerHeight(getResources().getDimensionPixelSize(R.dimen.margin_8) + insetBottom);
    }
}
