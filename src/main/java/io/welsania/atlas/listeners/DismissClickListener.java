/*
 * A click listener that dismisses the AnchoredPopup given to its constructor, whichever view was
 * clicked.
 */
package io.welsania.atlas.listeners;

import android.view.View;

import views.popup.AnchoredPopup;

public class DismissClickListener implements View.OnClickListener {
    private AnchoredPopup dialog;

    public DismissClickListener(AnchoredPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
