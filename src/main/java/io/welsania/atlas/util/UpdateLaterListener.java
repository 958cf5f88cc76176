/*
 * Postpones the update dialog: it clears the need-show-update flag through AppRaterHelper and
 * dismisses the dialog without starting a download.
 */
package io.welsania.atlas.util;

import android.content.Context;
import android.view.View;

import views.special.layout.UpdateDialogLayout;

final class UpdateLaterListener implements View.OnClickListener {
    private Context context;
    private UpdateDialogLayout updateDialogLayout;

    UpdateLaterListener(Context context,
                        UpdateDialogLayout updateDialogLayout) {
        this.context = context;
        this.updateDialogLayout = updateDialogLayout;
    }

    @Override
    public final void onClick(View v) {
        // The flag is written before dismissal, using the stored context rather than the clicked
        // view's.
        AppRaterHelper.setNeedShowUpdateDialog(context, false);
        AppRaterHelper.dismissView(updateDialogLayout);
    }
}
