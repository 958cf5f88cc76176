/*
 * Pager adapter for news tabs in which every page is an IssueLinkFragment given the same news
 * data, and page 1 is also flagged to order items by distance. It pushes state into cached pages:
 * listeners are switched on for the active tab and off for the rest. A spacer height goes to live
 * pages directly and to later pages through their arguments.
 */
package io.welsania.atlas.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import io.welsania.atlas.fragments.IssueLinkFragment;
import io.welsania.atlas.fragments.SmartListFragment;
import io.welsania.atlas.models.news.News;
import io.welsania.atlas.models.news.NewsUnit;
import io.welsania.atlas.nyc.R;

import java.util.ArrayList;

public final class NewsTabsAdapter extends CachingFragmentPagerAdapter {

    /**
     * Only the first constructor sets this, so the list constructor keeps 2 pages.
     */
    private int count = 2;
    private Context context;
    private News news;
    private News sunNews;
    private NewsUnit newsUnit;
    private ArrayList<NewsUnit> newsUnits;
    /**
     * Null until setSpacerHeight is first called; after that, new pages receive it in their
     * arguments.
     */
    private Integer spacerHeight;
    private Boolean calledBefore;

    public NewsTabsAdapter(int totalCount, Context context, News news, News sunNews,
                           NewsUnit newsUnit, FragmentManager fm) {
        super(fm);
        count = totalCount;
        this.context = context;
        this.news = news;
        this.sunNews = sunNews;
        this.newsUnit = newsUnit;
    }

    public NewsTabsAdapter(Context context, ArrayList<NewsUnit> items, FragmentManager fm) {
        super(fm);
        this.context = context;
        newsUnits = items;
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        String title = "";

        switch (position) {
            case 0:
                title = context.getString(R.string.tab_primary_order);
                break;
            case 1:
                title = context.getString(R.string.tab_distance_order);
                break;
            // Positions from 2 up keep the empty title.
            case 2:
            default:
                break;

        }

        return title;
    }

    @Override
    protected final Fragment createFragment() {
        return new IssueLinkFragment();
    }

    public final SmartListFragment getFragmentAt(int position) {
        SmartListFragment result = null;
        try {
            // A missing page gives null, and a cached fragment of another type is caught and also
            // gives null.
            result = (SmartListFragment) fragmentCache.get(position);
        } catch (Exception ignore) {
        }
        return result;
    }

    @Override
    protected final void populateArguments(Bundle bundle, int position) {
        // Each present item is added under its own key, so all pages share the same data; null
        // items are skipped.
        if (null != news) {
            bundle.putSerializable("extraData1", news);
        }

        if (null != newsUnit) {
            bundle.putSerializable("extraData2", newsUnit);
        }

        if (null != newsUnits) {
            bundle.putSerializable("extraData3", newsUnits);
        }

        if (null != sunNews) {
            bundle.putSerializable("extraDataUnderTheSun", sunNews);
        }

        if (null != spacerHeight) {
            bundle.putInt("extraDataSize", spacerHeight);
        }

        // Only position 1 gets the near-order flag. For example, after setSpacerHeight(120), a new
        // page 1 gets extraDataSize 120 and extraOrderNearFlag true, while page 0 gets only the
        // size.
        switch (position) {
            case 1:
                bundle.putBoolean("extraOrderNearFlag", true);
                break;
            case 2:
            default:
                break;

        }
    }

    public final void setActiveTab(int position) {
        // Positions with no cached fragment are skipped, so a page created after this call is not
        // touched by it.
        for (int i = 0; i < getCount(); i++) {
            IssueLinkFragment fragment = (IssueLinkFragment) getFragmentAt(i);
            if (null != fragment) {
                if (i == position) {
                    fragment.attachListeners();
                } else {
                    fragment.detachListeners();
                }
            }
        }
    }

    public final boolean wasCalledBefore() {
        // The first call returns false and sets the flag; every later call returns true.
        if (null == calledBefore) {
            calledBefore = true;
            return false;
        }

        return calledBefore;
    }

    public final void setSpacerHeight(int height) {
        // Stored first so that pages built later get the height through populateArguments, then
        // applied to each cached page.
        spacerHeight = height;

        for (int i = 0; i < getCount(); i++) {
            IssueLinkFragment fragment = (IssueLinkFragment) getFragmentAt(i);
            if (null != fragment) {
                fragment.setSpacerHeight(height);
            }
        }
    }
}
