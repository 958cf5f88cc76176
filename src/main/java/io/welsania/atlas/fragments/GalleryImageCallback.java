/*
 * Picasso callback for GalleryFragment: either outcome hides the progress view, and a successful
 * load also makes the attacher update for the new image when the attacher still exists.
 */
package io.welsania.atlas.fragments;

import android.view.View;

import com.squareup.picasso.Callback;

final class GalleryImageCallback implements Callback {
    private GalleryFragment fragment;

    GalleryImageCallback(final GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess() {
        fragment.progressView.setVisibility(View.GONE);
        if (fragment.photoView != null) {
            fragment.photoView.update();
        }
    }

    @Override
    public final void onError() {
        fragment.progressView.setVisibility(View.GONE);
    }
}
