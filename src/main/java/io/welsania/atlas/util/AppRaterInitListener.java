/*
 * Handles the rater choice that leads to the review prompt. It fades the rater's container through
 * AppRaterHelper with the write-review title and the set action text. It then rebinds the two
 * buttons, so the later button dismisses the rater and the rate button opens the app's market
 * page.
 */
package io.welsania.atlas.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.welsania.atlas.nyc.R;

import views.special.layout.AppRaterLayout;

final class AppRaterInitListener implements View.OnClickListener {
    private AppRaterLayout raterLayout;
    private TextView rateButton;
    private TextView laterButton;
    private TextView titleView;
    /**
     * Kept only to hand to RateAppMarketListener, which uses it to resolve strings and start the
     * market activity.
     */
    private Context context;

    /**
     * Creates the listener
     *
     * @param raterLayout         aggregate view
     * @param accessoryButton     accessory button of the rater
     * @param dismissButton       dismiss button of the rater
     * @param titleView           title view
     * @param context             context
     */
    AppRaterInitListener(AppRaterLayout raterLayout,
                         TextView accessoryButton,
                         TextView dismissButton,
                         TextView titleView,
                         Context context) {
        this.raterLayout = raterLayout;
        // The accessory button is stored as rateButton; after onClick it carries a
        // RateAppMarketListener.
        this.rateButton = accessoryButton;
        this.laterButton = dismissButton;
        this.titleView = titleView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        AppRaterHelper.fadeOutAppRater(raterLayout.findViewById(R.id.appRaterContainerLayout),
                rateButton, laterButton, titleView, R.string.app_rater_write_review, R.string.set);

        laterButton.setOnClickListener(new AppRaterDismissListener(raterLayout));
        rateButton.setOnClickListener(new RateAppMarketListener(context, raterLayout));
    }
}
