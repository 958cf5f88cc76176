/*
 * Leaves the welcome screen for the guides screen: it turns off the update dialog flag through
 * AppRaterHelper, starts CityguidesActivity, and finishes the welcome activity so Back does not
 * return to it.
 */
package io.welsania.atlas.activities;

import android.content.Intent;
import android.view.View;

import io.welsania.atlas.util.AppRaterHelper;

final class WelcomeContinueClickListener implements View.OnClickListener {

    private WelcomeScreenActivity activity;

    WelcomeContinueClickListener(WelcomeScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppRaterHelper.setNeedShowUpdateDialog(v.getContext(), false);
        Intent intent = new Intent(v.getContext(), CityguidesActivity.class);
        activity.startActivity(intent);
        // Switch to the next activity and finish this one
        activity.finish();
    }

}
