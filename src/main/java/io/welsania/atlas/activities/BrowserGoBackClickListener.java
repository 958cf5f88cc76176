/*
 * Back action for the browser popup: after the base click handling, it hides the reader web view
 * when it is showing and history exists, then steps the main web view back.
 */
package io.welsania.atlas.activities;

import android.view.View;
import android.view.animation.AnimationUtils;

import io.welsania.atlas.listeners.DismissClickListener;
import io.welsania.atlas.nyc.R;

final class BrowserGoBackClickListener extends DismissClickListener {

    private BrowserActivity activity;

    BrowserGoBackClickListener(BrowserActivity activity) {
        super(activity.popupWindow);
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);
        // Clearing reloadPending together with hiding the reader view keeps the flag matching what
        // is on screen; the toggle listener treats true as showing the reader view.
        if (activity.webView.canGoBack() && activity.reloadPending) {
            activity.reloadPending = false;
            activity.readabilityWebView.setVisibility(View.GONE);
            activity.readabilityWebView.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.fade_out));
        }
        activity.webView.goBack();
    }

}
