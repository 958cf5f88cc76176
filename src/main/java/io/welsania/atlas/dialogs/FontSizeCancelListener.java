/*
 * Cancel button handler for FontSizeDialog that just closes it, leaving the saved font size and
 * the page unchanged.
 */
package io.welsania.atlas.dialogs;

import android.view.View;

final class FontSizeCancelListener implements View.OnClickListener {
    private FontSizeDialog dialog;

    FontSizeCancelListener(FontSizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        dialog.dismissAllowingStateLoss();
    }
}
