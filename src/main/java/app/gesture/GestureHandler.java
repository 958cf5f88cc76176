package app.gesture;

import android.view.MotionEvent;

/**
 * Turns touch events into drag, fling and scale calls on an OnGestureListener.
 */
public interface GestureHandler {
    boolean onTouchEvent(MotionEvent event);

    boolean isInProgress();

    void setListener(OnGestureListener listener);
}
