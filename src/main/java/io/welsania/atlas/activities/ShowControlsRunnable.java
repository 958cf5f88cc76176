/*
 * Reverses HideControlsRunnable: when controls are hidden, it shows the overlays, fades in the
 * shadow, content and top panel with the shared animation, and clears controlsHidden; otherwise it
 * does nothing.
 */
package io.welsania.atlas.activities;

final class ShowControlsRunnable implements Runnable {

    private GalleryActivity activity;

    ShowControlsRunnable(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.controlsHidden) {
            GalleryActivity.showOverlays(activity);
            activity.shadowView.startAnimation(activity.fadeInAnimation);
            activity.contentView.startAnimation(activity.fadeInAnimation);
            activity.topPanel.startAnimation(activity.fadeInAnimation);
            activity.controlsHidden = false;
        }
    }

}
