package io.welsania.atlas.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * PhotoViewAttacher that first hands every touch on the image to an extra listener; a listener
 * that returns true consumes the touch, as with View.setOnTouchListener.
 */
final class GalleryPhotoViewAttacher extends PhotoViewAttacher {
    private View.OnTouchListener touchListener;

    GalleryPhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }

    final void setOnTouchListener(View.OnTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        if (touchListener != null && touchListener.onTouch(v, ev)) return true;
        return super.onTouch(v, ev);
    }
}
