/*
 * A ListView that feeds every dispatched touch to a TouchGestureDetector, whose listener is set
 * through setGestureListener. It catches exceptions from dispatch and child layout instead of
 * letting them propagate.
 */
package views.smart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class SmartListView extends ListView
{
	private TouchGestureDetector gestureDetector = new TouchGestureDetector();
	private boolean layoutSuppressed;

	public SmartListView(Context context) {
		super(context);
	}

	public SmartListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setGestureListener(GestureListener gestureListener) {
		gestureDetector.setGestureListener(gestureListener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		try {
			// The detector sees the event before the list does, so its listener fires on release
			// even if the list then throws.
			gestureDetector.handleTouch(event);
			return super.dispatchTouchEvent(event);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void layoutChildren()
	{
		// A failing layout pass is printed and dropped instead of crashing.
		try {
			if (!layoutSuppressed) {
				super.layoutChildren();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same guard as dispatch: an exception returns false and consumes nothing. The detector was
	 * fed the event in dispatch.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		try {
			return super.onTouchEvent(event);
		} catch (Exception e) {
			return false;
		}
	}
}
