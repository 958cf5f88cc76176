/*
 * Makes the parent detector follow one active pointer, tracked by id, during multi-touch. Each
 * event first updates that pointer and its index, then the parent's drag and fling logic reads
 * coordinates through the overridden getters.
 */
package app.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

import com.app.util.AppHelper;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class MultiTouchGestureDetector extends FlingGestureDetector {

    /**
     * -1 means no pointer is tracked.
     */
    private int activePointerId = -1;
    private int activePointerIndex;

    public MultiTouchGestureDetector(Context context) {
        super(context);
        activePointerIndex = 0;
    }

    @Override
    final float getEventX(MotionEvent event) {
        float value;
        // An index the event rejects, such as -1 when the active id is absent, falls back to the
        // first pointer.
        try {
            value = event.getX(activePointerIndex);
        } catch (Exception e) {
            value = event.getX();
        }

        return value;
    }

    @Override
    final float getEventY(MotionEvent event) {
        float value;
        try {
            value = event.getY(activePointerIndex);
        } catch (Exception e) {
            value = event.getY();
        }

        return value;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = AppHelper.getPointerIndex(event.getAction());
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // If the active pointer lifts, index 0 hands off to 1 and any other index
                    // hands off to 0.
                    final int newPointerIndex = (pointerIndex == 0) ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    // Moving the last point to the new pointer keeps the finger switch from
                    // showing up as a drag.
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                }
                break;
        }

        // Must run before the parent call, which reads coordinates through this index; with no
        // active pointer, id 0 is looked up.
        activePointerIndex = event.findPointerIndex(activePointerId != -1 ? activePointerId : 0);

        return super.onTouchEvent(event);
    }
}
