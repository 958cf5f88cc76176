/*
 * Switches the browser between the page and a reader view of its extracted content. Each click
 * flips reloadPending, swaps the additional header button for the header button with fades, slides
 * the reader web view in or out, and then refreshes the navigation buttons.
 */
package io.welsania.atlas.activities;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import io.welsania.atlas.nyc.R;

final class BrowserToggleClickListener implements View.OnClickListener {

    private BrowserActivity activity;

    BrowserToggleClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // While pageContent is null or empty the click does nothing.
        if (!TextUtils.isEmpty(activity.pageContent)) {
            activity.readabilityEnabled = true;
            // reloadPending holds the reader state: true shows the reader view and false hides it,
            // so two clicks bring back the first view.
            activity.reloadPending = !activity.reloadPending;
            // The visibility checks stop the fade animations from replaying when the buttons
            // already have their target visibility.
            if (activity.additionalHeaderButton.getVisibility() != View.GONE) {
                activity.additionalHeaderButton.setVisibility(View.GONE);
                activity.additionalHeaderButton.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.fade_out));
            }
            if (activity.headerButton.getVisibility() != View.VISIBLE) {
                activity.headerButton.setVisibility(View.VISIBLE);
                activity.headerButton.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.fade_in));
            }
            if (activity.reloadPending) {
                activity.readabilityWebView.setVisibility(View.VISIBLE);
                activity.readabilityWebView.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.from_top_fast));
            } else {
                activity.readabilityWebView.setVisibility(View.GONE);
                activity.readabilityWebView.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.to_top_fast));
            }
            // Navigation buttons are refreshed last so they reflect the new reader state.
            BrowserActivity.updateNavigationButtons(activity);
        }
    }

}
