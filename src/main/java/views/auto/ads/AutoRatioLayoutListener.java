/*
 * Global-layout listener that resizes one target view a single time. It waits for a pass where the
 * target and its parent both have nonzero measured widths. It then sets the target's width to the
 * parent's and its height from the stored width:height ratio, and removes itself.
 */
package views.auto.ads;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import io.welsania.atlas.util.AppRaterHelper;
import io.welsania.atlas.util.AppUtils;

public final class AutoRatioLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private View target;
    private float ratioWidth;
    private float ratioHeight;

    public AutoRatioLayoutListener(View view, int width, int height){
        target = view;
        ratioWidth = width;
        ratioHeight = height;
    }

    @Override
    public final void onGlobalLayout() {
        // Passes before measurement report width 0 and are skipped; the cast needs the parent to
        // be a ViewGroup.
        if(target.getMeasuredWidth() != 0 && target.getParent() != null && ((ViewGroup) target.getParent()).getMeasuredWidth() != 0) {
            float ratioWidthPX = AppUtils.dipToPx(ratioWidth);
            int parentWidth = ((ViewGroup) target.getParent()).getMeasuredWidth();
            // Example: if ratioWidthPX is 640 and parentWidth 1280, factor is 2, and a
            // ratioHeightPX of 320 gives a height of 640.
            float factor = parentWidth / ratioWidthPX;
            float ratioHeightPX = AppUtils.dipToPx(ratioHeight);
            int newHeightPX = (int) (factor * ratioHeightPX);

            target.getLayoutParams().height = newHeightPX;
            target.getLayoutParams().width = parentWidth;
            // requestLayout applies the changed params; postInvalidate queues a redraw.
            target.requestLayout();
            target.postInvalidate();

            // Unregistering stops the resize from running on every later layout pass, including
            // the one this resize triggers.
            AppRaterHelper.removeLayoutListener(target, this);
        }
    }
}
