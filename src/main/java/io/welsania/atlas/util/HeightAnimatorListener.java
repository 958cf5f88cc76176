package io.welsania.atlas.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Applies the animated value as the height of the target view, hiding it at zero height
 */
final class HeightAnimatorListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    private com.nineoldandroids.animation.ValueAnimator animator;
    private View targetView;

    HeightAnimatorListener(com.nineoldandroids.animation.ValueAnimator animator,
                                      View targetView) {
        this.animator = animator;
        this.targetView = targetView;
    }

    @Override
    public final void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
        // The value from getAnimatedValue() must be an Integer; any other type throws ClassCastException.
        int value = (Integer) animator.getAnimatedValue();
        ViewGroup.LayoutParams itemLayoutParams = targetView.getLayoutParams();
        itemLayoutParams.height = value;

        // A zero or negative height sets GONE, so the view takes no layout space. Any positive
        // value makes it visible again.
        if (value <= 0) {
            targetView.setVisibility(View.GONE);
        } else {
            targetView.setVisibility(View.VISIBLE);
        }

        targetView.setLayoutParams(itemLayoutParams);
    }
}
