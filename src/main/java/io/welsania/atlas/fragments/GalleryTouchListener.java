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
    public final boolean onTouch(View v, MotionEvent m) {
        ((GalleryActivity) fragment.getActivity()).viewPager.onTouchEvent(m);
        // Every touch is copied to the pager. Returning false leaves the event unconsumed, so the
        // view still gets it.
        return false;
    }
}
