/*
 * Each click opens a new font size dialog through the description activity's support fragment
 * manager.
 */
package io.welsania.atlas.activities;

import android.view.View;

import io.welsania.atlas.dialogs.FontSizeDialog;

final class DescriptionFontClickListener implements View.OnClickListener {

    private CityguidesDescriptionActivity activity;

    DescriptionFontClickListener(CityguidesDescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FontSizeDialog formatDialog = new FontSizeDialog();
        // The tag dialogFontChange is the name under which the fragment manager keeps this dialog.
        formatDialog.show(activity.getSupportFragmentManager(), "dialogFontChange");
    }

}
