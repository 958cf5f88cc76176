/*
 * Adds pinch scaling to the multi-pointer detector. Each event goes first to a platform
 * ScaleGestureDetector and then to the drag and fling logic, so one event can yield both kinds of
 * callback, and isInProgress reports whether a pinch is under way.
 */
package app.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(Build.VERSION_CODES.FROYO)
public final class ScaleFlingDetector extends MultiTouchGestureDetector {

    private ScaleGestureDetector scaleDetector;

    public ScaleFlingDetector(Context context) {
        super(context);

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public final boolean onScale(ScaleGestureDetector detector) {
                final float scaleFactor = detector.getScaleFactor();
                // Non-finite factors are dropped, and returning false leaves the event unhandled,
                // so the scale detector keeps measuring from its previous span.
                if (!Float.isNaN(scaleFactor) && !Float.isInfinite(scaleFactor)) {
                    listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                    return true;
                }
                return false;
            }

            @Override
            public final boolean onScaleBegin(ScaleGestureDetector detector) {
                // Accepting every start lets each pinch begin scaling at once.
                return true;
            }

            @Override
            public final void onScaleEnd(ScaleGestureDetector detector) {
            }
        });
    }

    @Override
    public final boolean isInProgress() {
        return scaleDetector.isInProgress();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
