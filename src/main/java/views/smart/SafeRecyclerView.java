/*
 * Wraps RecyclerView's scroll queries, layout and touch handling in try/catch, so an exception
 * inside them yields a neutral answer: false, zero, or a printed trace for layout. Touch events
 * also pass through a TouchGestureDetector.
 */
package views.smart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

public final class SafeRecyclerView extends RecyclerView
{
	private TouchGestureDetector gestureDetector = new TouchGestureDetector();

	@Override
	public final boolean canScrollHorizontally(int direction)
	{
		// False reports that no scrolling is possible in that direction.
		try {
			return super.canScrollHorizontally(direction);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public final boolean canScrollVertically(int direction)
	{
		try {
			return super.canScrollVertically(direction);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public final int computeHorizontalScrollOffset()
	{
		// A zero offset or range reports nothing scrolled and nothing to scroll.
		try {
			return super.computeHorizontalScrollOffset();
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public final int computeHorizontalScrollRange()
	{
		try {
			return super.computeHorizontalScrollRange();
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public final int computeVerticalScrollOffset()
	{
		try {
			return super.computeVerticalScrollOffset();
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public final int computeVerticalScrollRange()
	{
		try {
			return super.computeVerticalScrollRange();
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		try {
			// An exception from the detector or from RecyclerView returns false, which on
			// ACTION_DOWN tells the parent this view takes no part in the gesture.
			gestureDetector.handleTouch(event);
			return super.dispatchTouchEvent(event);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b)
	{
		try {
			super.onLayout(changed, l, t, r, b);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		try {
			return super.onTouchEvent(event);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Only the context constructor exists, so this view is created in code rather than inflated
	 * from XML.
	 */
	public SafeRecyclerView(Context context) {
		super(context);
	}
}
