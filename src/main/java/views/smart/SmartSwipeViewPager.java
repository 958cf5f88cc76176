/*
 * A ViewPager whose paging can be switched off with lockSwipe, and which records in touchReleased
 * whether the latest touch event it saw was a release or cancel.
 */
package views.smart;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SmartSwipeViewPager extends ViewPager
{
	/**
	 * Public, and overwritten on every intercepted or handled event.
	 */
	public boolean touchReleased;
	private boolean swipeLocked;

	public SmartSwipeViewPager(Context context) {
		super(context);
	}

	public SmartSwipeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void lockSwipe() {
		swipeLocked = true;
	}

	public final void unlockSwipe() {
		swipeLocked = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		try {
			touchReleased = (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP);
			// Short-circuits while locked, so ViewPager never sees the events and cannot start or
			// continue a swipe; exceptions also give false.
			return !swipeLocked && super.onInterceptTouchEvent(event);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		try {
			touchReleased = (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP);
			return !swipeLocked && super.onTouchEvent(event);
		} catch (Exception e) {
			return false;
		}
	}
}
