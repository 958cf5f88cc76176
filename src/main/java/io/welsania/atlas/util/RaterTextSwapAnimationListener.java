/*
 * Animation listener that swaps the rater's title and button texts when the animation it is
 * attached to ends, then shows the container again with a fade-in; start and repeat events are
 * ignored.
 */
package io.welsania.atlas.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import io.welsania.atlas.nyc.R;

final class RaterTextSwapAnimationListener implements Animation.AnimationListener {
    private View containerView;
    private TextView actionButton;
    private TextView laterButton;
    private TextView titleView;

    /**
     * String resource ids applied when the animation ends; the later button's text is fixed and is
     * not passed in.
     */
    private int titleTextRes;
    private int actionTextRes;

    public RaterTextSwapAnimationListener(View containerView, TextView actionButton, TextView laterButton,
                                          TextView titleView, int titleTextRes, int actionTextRes) {
        this.containerView = containerView;
        this.actionButton = actionButton;
        this.laterButton = laterButton;
        this.titleView = titleView;
        this.titleTextRes = titleTextRes;
        this.actionTextRes = actionTextRes;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // NOP
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Swap texts
        titleView.setText(titleTextRes);
        actionButton.setText(actionTextRes);
        // The later button always reads no_thanks, whatever prompt comes next.
        laterButton.setText(R.string.no_thanks);

        // The texts are changed before the container is made visible and its fade_in starts, so
        // the fade shows the new prompt.
        containerView.setVisibility(View.VISIBLE);
        containerView.startAnimation(AnimationUtils.loadAnimation(containerView.getContext(), R.anim.fade_in));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // NOP
    }
}
