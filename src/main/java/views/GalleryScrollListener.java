/*
 * A scroll listener that drives the collapsing header of a GallerySmartScrollView. While
 * scrolling, it turns fling off at or below the threshold and on above it. It also fades the
 * title, action and subtitle views according to the scroll position. On release below the
 * threshold it snaps the view according to the scroll direction. It writes the view's locked,
 * touchCaptured and autoScrolling flags, which the view's dispatchTouchEvent reads.
 */
package views;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import views.smart.SmartScrollListener;
import views.smart.SmartScrollView;

import com.nineoldandroids.view.ViewHelper;

final class GalleryScrollListener extends SmartScrollListener {
    private GallerySmartScrollView scrollView;

    GalleryScrollListener(GallerySmartScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void onTouchReleased() {
        super.onTouchReleased();

        // Snaps only if released short of the threshold: direction 1 animates to the top,
        // direction 2 to the threshold, and any other value leaves the position unchanged.
        if (scrollView.isEnabled() && scrollY < scrollView.threshold) {
            switch (scrollDirection) {
                case 1:
                    scrollView.animateToTop();
                    break;
                case 2:
                    scrollView.animateToThreshold();
                    break;
            }
        }

        // Cleared after every release, so the next gesture decides capture again in
        // dispatchTouchEvent.
        scrollView.touchCaptured = false;
    }

    @Override
    public final void onScrollViewScrolled(SmartScrollView smartScrollView, int yPosition) {
        // With no threshold set (0), nothing below runs, including the fading.
        if (scrollView.threshold == 0) { return; }

        if (yPosition <= scrollView.threshold) {
            scrollView.disableFling();

            // autoScrolling was set while above the threshold. On the first frame back at or below
            // it, the position is pinned to the threshold and a synthetic ACTION_DOWN at (0,0) is
            // dispatched through the view.
            if (scrollView.autoScrolling) {
                scrollView.autoScrolling = false;

                smartScrollView.scrollTo(0, scrollView.threshold);

                scrollView.deferTouchLock();

                MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(),SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0);
                scrollView.dispatchTouchEvent(event);
                event.recycle();
            }
        } else if (yPosition > scrollView.threshold) {
            scrollView.autoScrolling = true;

            scrollView.enableFling();
        }

        int titleHeight = scrollView.titleView.getMeasuredHeight();
        // The title height minus the margin, capped at maxHeight, is the scroll distance over
        // which the fade runs.
        titleHeight -= scrollView.marginOffset;

        if (titleHeight > scrollView.maxHeight) {
            titleHeight = scrollView.maxHeight;
        }

        // For example, with titleHeight 400 and yPosition 100, the factor is (200−100)/200 = 0.5,
        // so title and subtitle are both at 0.5. At y=0 the factor is 1, so the title is hidden
        // and the subtitle is fully shown. At y=200 the factor is 0.
        float alphaChange = (float)(((titleHeight / 2) - yPosition)) / (titleHeight / 2);

        // Past the fade distance, the header is fully shown and its containers take clicks. Below
        // it, they stay unclickable.
        if (yPosition >= titleHeight) {
            scrollView.actionContainer.setClickable(true);
            scrollView.bottomContainer.setClickable(true);

            ViewHelper.setAlpha(scrollView.titleView, 1);
            ViewHelper.setAlpha(scrollView.actionContainer, 1);
            ViewHelper.setAlpha(scrollView.subtitleView, 0);

            scrollView.requestLayout();
        } else {
            scrollView.actionContainer.setClickable(false);
            scrollView.bottomContainer.setClickable(false);

            ViewHelper.setAlpha(scrollView.titleView, 1 - alphaChange);
            ViewHelper.setAlpha(scrollView.actionContainer, 1 - alphaChange);
            ViewHelper.setAlpha(scrollView.subtitleView, alphaChange);
        }

        // Any offset from the top locks the view, so dispatchTouchEvent captures every touch. At
        // exactly 0 it unlocks and shows the top container instead of the title bar.
        if (yPosition != 0) {
            scrollView.locked = true;

            scrollView.topContainer.setVisibility(View.INVISIBLE);
            scrollView.titleView.setVisibility(View.VISIBLE);
            scrollView.actionContainer.setVisibility(View.VISIBLE);
        } else {
            scrollView.locked = false;

            scrollView.topContainer.setVisibility(View.VISIBLE);
            scrollView.titleView.setVisibility(View.INVISIBLE);
            scrollView.actionContainer.setVisibility(View.INVISIBLE);

            ViewHelper.setAlpha(scrollView.subtitleView, 1);
        }
    }
}
