/*
 * Keeps the bookmarks header and tabs in step with the pager: any scroll movement restores the
 * header block, and settling on a page resets it and marks that tab active in the adapter.
 */
package io.welsania.atlas.activities;

import android.support.v4.view.ViewPager;

final class BookmarksPageChangeListener implements ViewPager.OnPageChangeListener {

    private BookmarksActivity activity;

    BookmarksPageChangeListener(BookmarksActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only this callback checks headerBlock for null; onPageSelected assumes it is set.
        if (activity.headerBlock != null) {
            activity.headerBlock.restoreHeader();
        }
    }

    @Override
    public final void onPageSelected(int position) {
        activity.headerBlock.reset();
        activity.pagerAdapter.setActiveTab(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

}
