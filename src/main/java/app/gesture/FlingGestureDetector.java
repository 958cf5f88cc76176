/*
 * Turns single-pointer touch events into drag and fling callbacks on the listener. A down event
 * starts a VelocityTracker and records the point. Moves become drags once the finger passes the
 * touch slop, and an up after a drag measures velocity and may report a fling. Subclasses pick the
 * pointer by overriding getEventX and getEventY.
 */
package app.gesture;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class FlingGestureDetector implements GestureHandler {
    /**
     * Last reported drag point, or the down point until dragging starts; a subclass resets it when
     * the tracked pointer changes.
     */
    float lastX;
    float lastY;
    protected OnGestureListener listener;
    private VelocityTracker velocityTracker;
    private boolean dragging;
    private float touchSlop;
    private float minFlingVelocity;

    public FlingGestureDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public final void setListener(OnGestureListener onGestureListener) {
        listener = onGestureListener;
    }

    @Override
    public boolean isInProgress() {
        return false;
    }

    float getEventX(MotionEvent event) {
        return event.getX();
    }

    float getEventY(MotionEvent event) {
        return event.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The raw action is compared, so pointer-down and pointer-up actions carrying a pointer
        // index match no case here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(event);
                } else {
                    Log.i("CupcakeGestureDetector", "Velocity tracker is null");
                }

                lastX = getEventX(event);
                lastY = getEventY(event);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = getEventX(event), y = getEventY(event);
                float dx = x - lastX, dy = y - lastY;
                if (!dragging) {
                    // Measured from the down point, because lastX/lastY stay put until dragging:
                    // with touchSlop 8, a move of (3,4) is 5 and no drag, while a later (6,8) is
                    // 10 and starts one, so the first onDrag carries the whole offset.
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (dragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;
                    if (null != velocityTracker) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (null != velocityTracker) {
                        lastX = getEventX(event);
                        lastY = getEventY(event);
                        velocityTracker.addMovement(event);
                        // Units of 1000 give pixels per second.
                        velocityTracker.computeCurrentVelocity(1000);
                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();
                        // Either axis may pass the minimum, and both values go out negated: vX
                        // -1200, vY 300 and a minimum of 50 give onFling(x, y, 1200, -300).
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }
                // Recycled on every up, fling or not, so each gesture needs a new down.
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }

        return true;
    }
}
