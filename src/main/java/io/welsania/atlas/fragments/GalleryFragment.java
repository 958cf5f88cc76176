/*
 * Displays one zoomable gallery image inside a GalleryActivity pager. onCreateView reads the
 * NewsGallery argument and finds the image and progress views. onActivityCreated then wraps the
 * image in a GalleryPhotoViewAttacher, installs the tap, touch and matrix listeners, and loads the
 * image with Picasso, whose callback hides the progress view. While the image is zoomed, the
 * pager's swipe is locked. The touch listener can be attached or detached at any time, because the
 * field keeps it until the attacher exists.
 */
package io.welsania.atlas.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.graphics.RectF;
import uk.co.senab.photoview.PhotoViewAttacher;
import io.welsania.atlas.activities.GalleryActivity;
import io.welsania.atlas.models.news.NewsGallery;
import io.welsania.atlas.nyc.R;

public final class GalleryFragment extends BaseFragment {
    private GalleryTouchListener touchListener;
    // ---> Photo view part
    GalleryPhotoViewAttacher photoView;
    private NewsGallery gallery;
    private ImageView imageView;
    View progressView;
    // <--- Photo view part

    public final void attachTouchListener() {
        touchListener = new GalleryTouchListener(this);
        // When there is no attacher yet, the listener is applied as soon as onActivityCreated
        // creates one.
        if (photoView != null) photoView.setOnTouchListener(touchListener);
    }

    public final void detachTouchListener() {
        touchListener = null;
        if (photoView != null) photoView.setOnTouchListener(null);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        GalleryActivity activity = ((GalleryActivity) getActivity());
        activity.dispatchFirstPageSelected();

        photoView = new GalleryPhotoViewAttacher(imageView);

        if (touchListener != null) photoView.setOnTouchListener(touchListener);

        photoView.setOnViewTapListener(new GalleryZoomListener(this));
        photoView.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                GalleryActivity activity = ((GalleryActivity) getActivity());
                // Any scale other than 1.0 counts as zoomed, so drags pan the image instead of
                // turning the page.
                if (photoView.getScale() != 1.0F) {
                    activity.viewPager.lockSwipe();
                } else {
                    activity.viewPager.unlockSwipe();
                }

                // Controls are scheduled only once the finger is up: hidden while zoomed, shown
                // again at scale 1.0.
                if (activity.viewPager.touchReleased) {
                    if (photoView.getScale() != 1.0F) {
                        activity.scheduleHideControls();
                    } else {
                        activity.scheduleShowControls();
                    }
                }
            }
        });

        com.app.util.AppHelper.getPicasso(activity).load(gallery.getUrl(getActivity())).into(imageView, new GalleryImageCallback(this));
    }

    @SuppressLint("InflateParams")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gallery_layout, null);

        gallery = (NewsGallery) getArguments().getSerializable("extraData1");
        progressView = rootView.findViewById(R.id.progressBar);
        imageView = rootView.findViewById(R.id.galleryImageView);

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // The attacher's touch listener is removed and its resources cleaned up before the view
        // goes away.
        touchListener = null;
        photoView.setOnTouchListener(null);
        photoView.cleanup();
        photoView = null;
        System.gc();
        super.onDestroyView();
    }
}
