/*
 * Shows cityguide news units in a swipe-to-refresh list inside a CityguidesActivity. onCreateView
 * inflates the layout and styles the refresh spinner. initList needs those views, so it has to
 * follow onCreateView: it makes the host the refresh listener, adds a header spacer and a footer
 * holding a bottom spacer, builds a fresh adapter and fills it through bindNews. attachListeners
 * adds this fragment as the scroll listener's offset listener on top of the base wiring, and
 * stopRefreshing ends the spinner after the host's refresh.
 */
package io.welsania.atlas.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import io.welsania.atlas.CustomApplication;
import io.welsania.atlas.activities.CityguidesActivity;
import io.welsania.atlas.adapter.NewsListAdapter;
import io.welsania.atlas.listeners.ScrollOffsetListener;
import io.welsania.atlas.models.news.News;
import io.welsania.atlas.models.news.NewsUnit;
import io.welsania.atlas.nyc.R;

import java.util.ArrayList;

public class CityguidesListFragment extends SmartListFragment implements ScrollOffsetListener {
    /**
     * Replaced on every initList call; bindNews does nothing while it is null.
     */
    private NewsListAdapter adapter;
    private CityguidesActivity cityguidesActivity;

    private SwipeRefreshLayout refreshLayout;
    private View rootView;
    private View headerSpace;
    private View footerLayout;
    private View bottomSpace;
    /**
     * Read from the "extraData1" argument and passed to the adapter.
     */
    private int rootIndex;

    /**
     * Empties the adapter and refills it from the news' local data URL list, each URL resolved
     * through the application's unit store. URLs that resolve to null are dropped before counting,
     * so the ad marker follows the second resolved unit: with five resolved units the order is u1,
     * u2, ad, u3, u4, u5, and with only one unit no ad is added.
     */
    @SuppressLint("InflateParams")
    private void bindNews(News news) {
        if (adapter != null) {
            adapter.clear();
            if (adapter != null) {
                ArrayList<NewsUnit> actualUnits = new ArrayList<>();
                for (String newsUnitUrl : news.getLocalDataUrlList()) {
                    NewsUnit unit = CustomApplication.from(cityguidesActivity).getNewsUnit(newsUnitUrl);
                    if (unit != null) {
                        actualUnits.add(unit);
                    }
                }
                int i = 0;
                for (NewsUnit unit : actualUnits) {
                    adapter.addUnit(unit, true);
                    i++;
                    // native ad block goes after the second unit
                    if (i == 2) {
                        adapter.addUnit(new NewsUnit("native_ad_block_type", "native_ad_block_type"), true);
                    }
                }
            }

            // The list is told of the change once, after every unit has been added.
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    /**
     * Before onCreateView the layout is null and the call does nothing.
     */
    public final void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Called because attachListeners registers this fragment with the scroll listener.
     */
    @Override
    public final void onOffsetChanged(int offset) {
        // Do nothing here, really!
    }

    /**
     * Any exception is printed and the rest of the setup is skipped. That includes a failed cast
     * when the host is not a CityguidesActivity, and null views when this runs before
     * onCreateView.
     */
    public final void initList(News news, News underTheSunNews) {
        try {
            cityguidesActivity = ((CityguidesActivity) getActivity());
            refreshLayout.setOnRefreshListener(cityguidesActivity);

            // rootIndex stays 0 when there are no arguments or the key is absent.
            if (getArguments() != null) rootIndex = getArguments().getInt("extraData1", 0);

            // Built once and reused on later calls. Its height is the host's bottom inset plus
            // margin_8; for example, a 120 px inset with a 16 px margin gives 136 px.
            if (bottomSpace == null) {
                int height = cityguidesActivity.insetBottom + getResources().getDimensionPixelSize(R.dimen.margin_8);
                int color = ContextCompat.getColor(cityguidesActivity, R.color.background_light_color);
                View space = new View(cityguidesActivity);
                space.setMinimumHeight(height);
                space.setBackgroundColor(color);
                space.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
                bottomSpace = space;
            }

            // Previous list state is dropped before the rebuild; listHelper is left null here.
            adapter = null;
            listHelper = null;
            listView = null;
            listView = rootView.findViewById(R.id.mobileListView);
            // While rootView is kept between calls, the same list view is found each time and already
            // holds this header; adding it again would duplicate it. A recreated view gets a new one.
            if (headerSpace == null || listView.getHeaderViewsCount() == 0) {
                headerSpace = cityguidesActivity.getLayoutInflater().inflate(R.layout.part_news_header_space, null);
                listView.addHeaderView(headerSpace);
            }
            // Same check as for the header, applied to the footer that carries the bottom spacer.
            if (footerLayout == null || listView.getFooterViewsCount() == 0) {
                LinearLayout layout = (LinearLayout) LayoutInflater.from(cityguidesActivity).inflate(R.layout.simple_vertical_layout, null);
                // bottomSpace is kept across calls, so it may still sit in an earlier footer
                // layout; a view that has a parent cannot be added to another one, so it is
                // detached first.
                if (bottomSpace.getParent() != null) {
                    ((LinearLayout) bottomSpace.getParent()).removeView(bottomSpace);
                }
                layout.addView(bottomSpace);
                footerLayout = layout;
                listView.addFooterView(footerLayout);
            }
            adapter = new NewsListAdapter(cityguidesActivity, news, underTheSunNews, rootIndex);
            adapter.disableBookmarks(false);
            listView.setAdapter(adapter);
            // Runs after setAdapter, so the units go into the adapter the list already shows.
            bindNews(news);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The base resets the scroll listener and hooks it to the list; the offset listener is only
     * set when a scroll listener exists.
     */
    @Override
    public final void attachListeners() {
        super.attachListeners();

        if (scrollListener != null) {
            scrollListener.setOffsetListener(this);
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field so that initList can find the list view in it later.
        rootView = inflater.inflate(R.layout.fragment_news_layout, null);
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.brand_small, R.color.text_grey_color, R.color.brand_small, R.color.text_grey_color);
        // The spinner's end position clears the header: for example a 25 px margin and a 56 px
        // header put it 81 px from the top.
        refreshLayout.setProgressViewOffset(false, 0, getResources().getDimensionPixelSize(R.dimen.margin_25) + getResources().getDimensionPixelSize(R.dimen.header_size));
        return rootView;
    }
}
