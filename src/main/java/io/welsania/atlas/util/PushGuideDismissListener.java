package io.welsania.atlas.util;

import android.view.View;

import views.special.layout.PushGuideLayout;

/**
 * Postpones the push guide and dismisses it
 */
final class PushGuideDismissListener implements View.OnClickListener {
    private PushGuideLayout pushGuideLayout;

    /**
     * Creates the listener
     *
     * @param pushGuideLayout the layout to dismiss
     */
    PushGuideDismissListener(PushGuideLayout pushGuideLayout) {
        this.pushGuideLayout = pushGuideLayout;
    }

    /**
     * Same six-day postponement as the enable listener: 518400000 ms = 6 × 24 × 3600 × 1000,
     * counted from the click time.
     */
    @Override
    public final void onClick(View v) {
        // Six days from now
        AppRaterHelper.setNextTimePushGuide(v.getContext(),
                System.currentTimeMillis() + 518400000L);

        AppRaterHelper.dismissView(pushGuideLayout);
    }
}
