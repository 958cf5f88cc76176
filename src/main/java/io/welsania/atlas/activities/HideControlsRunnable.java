/*
 * Hides the gallery overlays, fades out the shadow, content and top panel with the shared fade-out
 * animation, and sets controlsHidden; ShowControlsRunnable reverses each step.
 */
package io.welsania.atlas.activities;

final class HideControlsRunnable implements Runnable {

    private GalleryActivity activity;

    HideControlsRunnable(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // With controlsHidden set, repeated runs do nothing
        // until ShowControlsRunnable clears it.
        if (!activity.controlsHidden) {
            activity.hideOverlays();
            activity.shadowView.startAnimation(activity.fadeOutAnimation);
            activity.contentView.startAnimation(activity.fadeOutAnimation);
            activity.topPanel.startAnimation(activity.fadeOutAnimation);
            activity.controlsHidden = true;
        }
    }

}
