/*
 * Forwards list scroll positions to the description activity's headerHelper so the header can
 * follow scrolling; scroll state changes are ignored.
 */
package io.welsania.atlas.activities;

import android.widget.AbsListView;

/**
 * Manager of scroll events. Used in header's related methods.
 */
final class DescriptionScrollListener implements AbsListView.OnScrollListener {
  private CityguidesDescriptionActivity activity;

  DescriptionScrollListener(CityguidesDescriptionActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
    // headerHelper is read on every scroll event, so it has to be set before the list starts
    // scrolling.
    activity.headerHelper.onScroll(absListView, firstVisibleItem, visibleItemCount,
        totalItemCount);
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState) { /* Nothing */ }
}
