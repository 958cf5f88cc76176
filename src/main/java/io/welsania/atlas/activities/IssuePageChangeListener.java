/*
 * Keeps the issue-link activity's header and tabs in step with its ViewPager. While a page
 * scrolls, the header block is restored. When a page is selected, the header resets and the pager
 * adapter marks that tab active.
 */
package io.welsania.atlas.activities;

import android.support.v4.view.ViewPager;

/**
 * Manager of ViewPager's event.
 * To use with pagerAdapter.
 */
final class IssuePageChangeListener implements ViewPager.OnPageChangeListener {
  private CityguidesIssueLinkActivity activity;

  IssuePageChangeListener(CityguidesIssueLinkActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPageScrollStateChanged(int position) { /* Nothing */ }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    if (activity.headerBlock != null) {
      activity.headerBlock.restoreHeader();
    }
  }

  @Override
  public final void onPageSelected(int position) {
    // Unlike onPageScrolled, this does not check headerBlock for null, so it has to exist before
    // the first page selection.
    activity.headerBlock.reset();
    activity.pagerAdapter.setActiveTab(position);
  }
}
