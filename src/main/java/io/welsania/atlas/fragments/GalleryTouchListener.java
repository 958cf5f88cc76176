package io.welsania.atlas.fragments;

import android.view.MotionEvent;
import android.view.View;

import io.welsania.atlas.activities.GalleryActivity;
import io.welsania.atlas.nyc.R;

final class GalleryTouchListener implements View.OnTouchListener {
    private GalleryFragment fragment;

    GalleryTouchListener(final GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent m) {
        // Only while the caption panel over the pager takes touches (shown, or still fading out);
        // once it is hidden the pager gets them itself.
        View panel = fragment.getActivity().findViewById(R.id.galleryContentView);
        if (panel.getVisibility() == View.VISIBLE || panel.getAnimation() != null) {
            ((GalleryActivity) fragment.getActivity()).viewPager.onTouchEvent(m);
        }
        // Returning false leaves the event unconsumed, so the view still gets it.
        return false;
    }
}
