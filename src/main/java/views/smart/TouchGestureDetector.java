/*
 * Tracks one touch gesture at a time: ACTION_DOWN records the time and position and marks a
 * possible tap, movement beyond 15 dp from that point clears the mark, and each release or cancel
 * notifies the listener if one is set.
 */
package views.smart;

import android.view.MotionEvent;

import io.welsania.atlas.util.AppUtils;

public final class TouchGestureDetector
{
	private long downTime;
	private float downX;
	private float downY;

	private boolean tapCandidate;

	private GestureListener listener;

	public final void handleTouch(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				downTime = System.currentTimeMillis();
				downX = event.getX();
				downY = event.getY();
				tapCandidate = true;
				break;

			case MotionEvent.ACTION_MOVE:

				if (tapCandidate)
				{
					float dx = downX - event.getX();
					float dy = downY - event.getY();
					// Straight-line distance from the down point, converted to dp before the test;
					// for example, dx 9 px and dy 12 px give a distance of 15 px.
					float moveDp = AppUtils.pxToDp((float) Math.sqrt(dx * dx + dy * dy));

					if (moveDp > 15) {
						tapCandidate = false;
					}
				}

				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:

				if (listener != null) {
					listener.onGestureEnd();
				}

				if (System.currentTimeMillis() - downTime < 700 && tapCandidate) {
					return;
				}

				break;
		}
	}

	public final void setGestureListener(GestureListener gestureListener) {
		listener = gestureListener;
	}
}
