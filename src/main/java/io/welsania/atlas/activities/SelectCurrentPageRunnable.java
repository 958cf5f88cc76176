/*
 * Replays the page selection for the gallery's stored currentPosition through its page listener,
 * and does nothing while that listener is unset.
 */
package io.welsania.atlas.activities;

final class SelectCurrentPageRunnable implements Runnable {

    private GalleryActivity activity;

    SelectCurrentPageRunnable(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.pageListener != null) {
            activity.pageListener.onPageSelected(activity.currentPosition);
        }
    }

}
