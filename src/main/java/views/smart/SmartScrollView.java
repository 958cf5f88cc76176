/*
 * A ScrollView that reports each scroll change to a SmartScrollListener and can switch off
 * flinging or lock touch for the rest of a gesture. onTouchEvent sets touching on ACTION_DOWN;
 * deferTouchLock relies on it, and dispatchTouchEvent lifts the lock and tells the listener on
 * release or cancel.
 */
package views.smart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class SmartScrollView extends ScrollView
{
	public SmartScrollListener scrollListener;
	protected int scrollY;

	private boolean flingEnabled = true;
	private boolean touchEnabled = true;
	private boolean touching;
	private boolean lockPending;

	private int scrollDirection;

	private TouchGestureDetector gestureDetector = new TouchGestureDetector();

	public SmartScrollView(Context context) {
		super(context);
	}

	public SmartScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void disableFling() {
		flingEnabled = false;
	}

	public final void enableFling() {
		flingEnabled = true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		gestureDetector.handleTouch(event);

		switch (event.getAction())
		{
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (scrollListener != null) {
					scrollListener.onTouchReleased();
				}
				touching = false;

				// Re-enabled before the return below, so the releasing event itself reaches the
				// ScrollView.
				if (lockPending)
				{
					lockPending = false;
					touchEnabled = true;
				}

				break;
		}

		// While locked, events are consumed without reaching the ScrollView, so it neither scrolls
		// nor sees further touches.
		return !touchEnabled || super.dispatchTouchEvent(event);
	}

	/**
	 * Does nothing unless a finger is down; the lock ends at that gesture's release or cancel.
	 */
	public final void deferTouchLock()
	{
		if (touching) {
			touchEnabled = false;
			lockPending = true;
		}
	}

	@Override
	public void fling(int velocityY)
	{
		// With fling off, a release with velocity stops scrolling where the finger lifted.
		if (flingEnabled) {
			super.fling(velocityY);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		scrollY = t;

		// 2 while the offset grows, 1 otherwise
		if (t > oldt) {
			scrollDirection = 2;
		} else {
			scrollDirection = 1;
		}

		if (scrollListener != null)
		{
			int dy = t - oldt;

			// The listener's direction changes only on steps over 5 px; a move from 100 to 103
			// keeps its old value while scrollY still becomes 103.
			if (Math.abs(dy) > 5) {
				scrollListener.scrollDirection = scrollDirection;
			}

			scrollListener.scrollY = t;
			scrollListener.onScrollViewScrolled(this, t);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (touchEnabled)
		{
			gestureDetector.handleTouch(event);

			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:

					touching = true;
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:

					// The listener was told of the release in dispatchTouchEvent.
					touching = false;
					break;
			}

			try {
				return super.onTouchEvent(event);
			} catch (Exception e) {
				return false;
			}
		}

		// With touch disabled, the event is reported as consumed.
		return true;
	}
}
