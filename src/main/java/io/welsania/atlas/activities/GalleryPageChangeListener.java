/*
 * Keeps the gallery screen in sync with the pager: each selected page updates the counter, rebinds
 * the item, points the share listener at that image's caption and id, and stores the position.
 */
package io.welsania.atlas.activities;

import android.support.v4.view.ViewPager;

import io.welsania.atlas.models.news.NewsGallery;

public final class GalleryPageChangeListener implements ViewPager.OnPageChangeListener {

    private GalleryActivity activity;

    public GalleryPageChangeListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        // Position is zero-based, so the second of five images shows 2/5.
        activity.countTextView.setText(String.format("%s/%s", (position + 1), activity.galleries.size()));
        NewsGallery gallery = activity.galleries.get(position);
        GalleryActivity.bindGalleryItem(activity, gallery, position);
        activity.shareListener.setSubject(gallery.getCaption());
        activity.shareListener.setShareLink(activity.hostActivity, activity.pageUrl, gallery.getId());
        // currentPosition is what SelectCurrentPageRunnable replays through this listener later.
        activity.currentPosition = position;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

}
