package io.welsania.atlas.fragments;

import android.widget.ImageView;

import d.a.a.a.c_2;
import d.a.a.a.g;
import io.welsania.atlas.activities.GalleryActivity;

final class GalleryZoomListener implements g {
    private GalleryFragment fragment;

    GalleryZoomListener(final GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        // Does nothing once the fragment's view has been destroyed.
        if (fragment.photoView != null) {
            GalleryActivity activity = ((GalleryActivity) fragment.getActivity());
            activity.controlsLocked = false;

            if (fragment.photoView.g() != 1.0F) {
                c_2 photoView = fragment.photoView;
                ImageView imageView = photoView.c();
                if (imageView != null) {
                    // Passes 1.0F and half of the image view's right and bottom edges; for
                    // example, 1080 and 1920 give 540 and 960.
                    photoView.a(1.0F, imageView.getRight() / 2, imageView.getBottom() / 2, true);
                }
                activity.scheduleHideControls();
            } else {
                activity.toggleControlsThrottled();
            }
        }
    }
}
