/*
 * Shows the stored bookmarked news units as tabbed pages, or an empty-state snippet when there are
 * none. loadBookmarks reads every stored unit from the database, reverses their order and rebuilds
 * the pager only when the list's hash code differs from the one already shown. It runs on each
 * resume and whenever an "actionRefreshScreen" broadcast arrives, and the receiver is registered
 * only between onResume and onPause. The header hides on scroll through a ScrollHideListener made
 * in onCreate, and the pager's bottom spacer follows insetBottom.
 */
package io.welsania.atlas.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import io.welsania.atlas.activities.base.DrawerActivity;
import io.welsania.atlas.adapter.NewsTabsAdapter;
import io.welsania.atlas.listeners.ScrollHideListener;
import io.welsania.atlas.models.news.NewsUnit;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.spans.CenteredDrawableSpan;
import io.welsania.atlas.spans.FixedLineHeightSpan;
import io.welsania.atlas.util.AppRaterHelper;
import io.welsania.atlas.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

public class BookmarksActivity extends DrawerActivity {

    /**
     * Reloads from the database on any broadcast it receives; changes made while paused are picked
     * up by the load in onResume instead.
     */
    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            loadBookmarks();
        }
    };

    /**
     * Units the pager currently shows; null until the first successful load, which always forces
     * the first rebuild.
     */
    ArrayList<NewsUnit> newsUnits;
    NewsTabsAdapter pagerAdapter;

    /**
     * Null until onCreate sets it, hence the null check in onConfigurationChanged.
     */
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
        setContentView(R.layout.activity_bookmarks_layout);
        setHeaderTitle(getString(R.string.menu_bookmarks));
        final SpannableStringBuilder sb = new SpannableStringBuilder(getString(R.string.bookmarks_empty_snippet));
        // Puts the drawable over the single character at index 70, so the snippet string must be
        // at least 71 characters long or setSpan throws.
        sb.setSpan(new CenteredDrawableSpan(this, R.drawable.icon_bookmarks_snippet), 70, 71, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The fixed line height covers the whole text, including the line that carries the
        // drawable.
        sb.setSpan(new FixedLineHeightSpan(getResources().getDimensionPixelSize(R.dimen.margin_18)), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.emptyBookmarksSnippetView)).setText(sb);
        headerBlock = new ScrollHideListener(this, findViewById(R.id.headerBlockLayout));
        headerBlock.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.header_size));
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.unregisterReceiverSafely(this, reloadReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered first and the list is then loaded once, so changes whose
        // broadcasts were missed while paused still show up.
        AppUtils.reregisterReceiver(this, reloadReceiver, new IntentFilter("actionRefreshScreen"));
        loadBookmarks();
    }

    final void loadBookmarks() {
        boolean hasChanged = false;
        try {
            // The DAO result is copied into a new list so reversing it leaves the query result as
            // it was; if the query throws, hasChanged stays false and the screen keeps what it
            // showed before.
            ArrayList<NewsUnit> newsItems = new ArrayList<>(database.getNewsDao().queryForAll());
            // After reversing, the last unit the DAO returned becomes tab 0.
            Collections.reverse(newsItems);
            // Rebuild the pager only when the stored bookmarks differ from the shown ones
            if ((newsUnits == null) || (newsItems.hashCode() != newsUnits.hashCode())) {
                newsUnits = newsItems;
                hasChanged = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasChanged) {
            // An empty list counts as a change only once: the first load with no bookmarks shows
            // the empty layout, and later empty loads have an equal hash code and skip this block.
            if (newsUnits.size() > 0) {
                AppRaterHelper.setupImageButton(this, R.id.mapButton, R.drawable.vector_map, new BookmarksClickListener(this, this), false);
                findViewById(R.id.bookmarksEmptyLayout).setVisibility(View.GONE);
                final ViewPager pager = findViewById(R.id.issueLinkViewPager);
                pagerAdapter = new NewsTabsAdapter(this, newsUnits, getSupportFragmentManager());
                pagerAdapter.setSpacerHeight(getResources().getDimensionPixelSize(R.dimen.margin_8) + insetBottom);
                pager.setAdapter(pagerAdapter);
                // loadBookmarks can run many times, so the old page listener is removed first;
                // otherwise each reload would stack another one.
                pager.clearOnPageChangeListeners();
                pager.addOnPageChangeListener(new BookmarksPageChangeListener(this));
                pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.margin_2));
                // Posted to the pager's queue so the first tab is activated after the new adapter
                // is in place, not during this call.
                pager.post(new Runnable() {
                    @Override
                    public void run() {
                        pagerAdapter.setActiveTab(0);
                    }
                });
                TabLayout tabLayout = findViewById(R.id.tabsLayout);
                tabLayout.setupWithViewPager(pager);
            } else {
                // Going from some bookmarks to none also hides the map button set up in the branch
                // above.
                findViewById(R.id.bookmarksEmptyLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.mapButton).setVisibility(View.GONE);
            }
        }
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
        // Recomputes the spacer with the new insetBottom; before the first non-empty load there is
        // no adapter, and loadBookmarks applies the current inset itself.
        if (pagerAdapter != null)
            pagerAdapter.setSpacerHeight(getResources().getDimensionPixelSize(R.dimen.margin_8) + insetBottom);
    }
}
