/*
 * Handles the rater choice that leads to the feedback prompt. It starts the rater's fade through
 * AppRaterHelper with the feedback title and action texts. It then rebinds both buttons, so that
 * their next taps either dismiss the rater or open the support email chooser.
 */
package io.welsania.atlas.util;

import android.view.View;
import android.widget.TextView;

import io.welsania.atlas.nyc.R;

import views.special.layout.AppRaterLayout;

final class AppRaterFeedbackListener implements View.OnClickListener {
    private AppRaterLayout raterLayout;
    private TextView feedbackButton;
    private TextView laterButton;
    private TextView titleView;

    /**
     * Creates the listener
     *
     * @param raterLayout         aggregate view
     * @param accessoryButton     accessory button of the rater
     * @param dismissButton       dismiss button of the rater
     * @param titleView           title view
     */
    AppRaterFeedbackListener(AppRaterLayout raterLayout,
                             TextView accessoryButton,
                             TextView dismissButton,
                             TextView titleView) {
        this.raterLayout = raterLayout;
        this.feedbackButton = accessoryButton;
        this.laterButton = dismissButton;
        this.titleView = titleView;
    }

    @Override
    public void onClick(View v) {
        // The container is looked up inside raterLayout by id on each click rather than kept in a
        // field.
        AppRaterHelper.fadeOutAppRater(raterLayout.findViewById(R.id.appRaterContainerLayout),
                feedbackButton, laterButton, titleView, R.string.app_rater_what_wrong, R.string.tell_you);

        // Replacing the listeners on the same two TextViews turns them into the second step's
        // buttons; the new listeners keep raterLayout so they can dismiss it.
        laterButton.setOnClickListener(new AppRaterDismissListener(raterLayout));
        feedbackButton.setOnClickListener(new SendFeedbackEmailListener(raterLayout));
    }
}
