package io.welsania.atlas.fragments;

import android.view.MotionEvent;
import android.view.View;

import io.welsania.atlas.activities.GalleryActivity;

final class GalleryTouchListener implements View.OnTouchListener {
    private GalleryFragment fragment;

    GalleryTouchListener(final GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only while the caption panel over the pager takes touches (shown, or still fading out);
        // once it is hidden the pager gets them itself.
        GalleryActivity activity = (GalleryActivity) fragment.getActivity();
        if (activity.contentView.getVisibility() == View.VISIBLE || activity.contentView.getAnimation() != null) {
            activity.viewPager.onTouchEvent(event);
        }
        // Returning false leaves the event unconsumed, so the view still gets it.
        return false;
    }
}
