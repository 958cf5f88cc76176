/*
 * A ViewPager that, while enabled, stops its ancestors from intercepting touches during a gesture
 * and lifts that block when the gesture ends or is cancelled. Any exception during touch handling
 * returns false.
 */
package views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
    public boolean onTouchEvent(MotionEvent event) {
		try {
			if (this.isEnabled()) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
					case MotionEvent.ACTION_SCROLL:
						requestDisallowInterceptTouchEvent(true);
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						requestDisallowInterceptTouchEvent(false);
						break;
				}

				return super.onTouchEvent(event);
			}
		} catch (Exception ignored) {
			return false;
		}


		// Reached only when the pager is disabled. Returning true consumes the touch, so the pager
		// neither pages nor passes the touch on.
		return true;
	}

}
