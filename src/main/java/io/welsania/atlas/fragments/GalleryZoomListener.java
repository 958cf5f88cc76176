/*
 * Handles single taps on a gallery image. A zoomed image animates back to scale 1.0 and the
 * controls are scheduled to show, while a tap at scale 1.0 toggles the controls through the
 * activity's throttled toggle.
 */
package io.welsania.atlas.fragments;

import android.view.View;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;
import io.welsania.atlas.activities.GalleryActivity;

final class GalleryZoomListener implements PhotoViewAttacher.OnViewTapListener {
    private GalleryFragment fragment;

    GalleryZoomListener(final GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onViewTap(View view, float x, float y) {
        if (fragment.photoView != null) {
            GalleryActivity activity = ((GalleryActivity) fragment.getActivity());
            activity.controlsLocked = false;

            if (fragment.photoView.getScale() != 1.0F) {
                PhotoViewAttacher photoView = fragment.photoView;
                ImageView imageView = photoView.getImageView();
                if (imageView != null) {
                    // The focus is half the right and bottom edges, divided as integers: 1081 and
                    // 1920 give 540 and 960.
                    photoView.setScale(1.0F, imageView.getRight() / 2, imageView.getBottom() / 2, true);
                }
                activity.scheduleShowControls();
            } else {
                activity.toggleControlsThrottled();
            }
        }
    }
}
