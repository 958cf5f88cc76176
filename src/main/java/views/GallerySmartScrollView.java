/*
 * A scroll view layered over a gallery image, with a header that collapses as the content scrolls.
 * setChildViews must supply the views before any touch or scroll, because the listener and
 * dispatchTouchEvent dereference them. setThreshold sets the scroll position that separates the
 * image area from the content. At the top, touches go to the image view unless they land in
 * hitArea. Once the view is scrolled and locked, all touches go to the scroll view itself.
 */
package views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;

import io.welsania.atlas.nyc.R;
import views.smart.SmartScrollView;

import com.app.util.AppHelper;

public class GallerySmartScrollView extends SmartScrollView {
	/**
	 * Each snap creates a fresh animator from the current scrollY, and a new snap is skipped while
	 * an earlier one is still running.
	 */
	private ObjectAnimator thresholdAnimator;
	private ObjectAnimator resetAnimator;

	View topContainer;
	View actionContainer;
	private ImageView imageView;
	View bottomContainer;

	TextView titleView;
	TextView subtitleView;
	private View hitArea;

	boolean locked;

	int threshold;
	int marginOffset;
	int maxHeight;

	boolean touchCaptured;
	boolean autoScrolling;

	public GallerySmartScrollView(Context context) {
		super(context);
		initialize();
	}

	public GallerySmartScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public GallerySmartScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize();
	}

    /**
     * Reused for every hit test, so touch handling does not allocate.
     */
    private Rect tempRect = new Rect();
    private int[] locationBuffer = new int[2];

	/**
	 * Hit test in screen coordinates: the drawing rect is shifted by the view's on-screen
	 * position. Any exception, such as a null view, counts as outside.
	 */
	@SuppressWarnings("EmptyCatchBlock")
    private boolean isPointInside(View v, int x, int y) {
        try {
    		v.getDrawingRect(tempRect);
    		v.getLocationOnScreen(locationBuffer);
    		tempRect.offset(locationBuffer[0], locationBuffer[1]);
    		return tempRect.contains(x, y);
		} catch (Exception ignored) {}

        return false;
	}

	private void initialize() {
		thresholdAnimator = ObjectAnimator.ofInt(this, "scrollY", 0, 0);
		thresholdAnimator.setDuration(200L);

		resetAnimator = ObjectAnimator.ofInt(this, "scrollY", 0, 0);
		resetAnimator.setDuration(200L);

		scrollListener = new GalleryScrollListener(this);

		marginOffset = getResources().getDimensionPixelSize(R.dimen.margin_50);
		// Caps the header fade distance at the screen height.
		maxHeight = AppHelper.screenHeight;
	}

	public final void animateToThreshold() {
		// Skipped while an earlier threshold snap is running, or when the view is already at the
		// threshold.
		if (!thresholdAnimator.isRunning() && scrollY != threshold) {
			thresholdAnimator = ObjectAnimator.ofInt(this, "scrollY", scrollY, threshold);
			thresholdAnimator.start();
		}
	}

	public final void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	public final void toggleExpanded() {
		// Below the threshold it expands to the threshold; otherwise it resets to the top.
		if (scrollY < threshold) animateToThreshold(); else animateToTop();
	}

	public final void setChildViews(TextView titleView, TextView subtitleView, View topContainer,
									View actionContainer, ImageView imageView, View bottomContainer,
									View hitArea) {
		this.titleView = titleView;
		this.subtitleView = subtitleView;
		this.topContainer = topContainer;
		this.actionContainer = actionContainer;
		this.imageView = imageView;
		this.bottomContainer = bottomContainer;

		this.hitArea = hitArea;
	}

	public final void animateToTop() {
		if (!resetAnimator.isRunning() && scrollY != 0) {
			resetAnimator = ObjectAnimator.ofInt(this, "scrollY", scrollY, 0);
			resetAnimator.start();
		}
	}

	@SuppressWarnings("EmptyCatchBlock")
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// touchCaptured latches true once a touch lands in hitArea or the view is locked. Only the
		// listener clears it, on release.
		if (!locked) {
			int rawX = (int)ev.getRawX();
			int rawY = (int)ev.getRawY();

			if (isPointInside(hitArea, rawX, rawY)) {
				touchCaptured = true;
			}
		} else {
			touchCaptured = true;
		}

		try {
			// Uncaptured touches are passed to the image view, and errors there are only logged.
			if (!locked && !touchCaptured) {
				imageView.dispatchTouchEvent(ev);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Uncaptured events return true without reaching the scroll view, so it does not scroll.
		// Captured events get normal dispatch.
		return !touchCaptured || super.dispatchTouchEvent(ev);
	}
}
