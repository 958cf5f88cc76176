/*
 * Starts the offline content download when the update dialog's download button is tapped, then
 * dismisses the dialog; unlike UpdateLaterListener, it leaves the show-update flag untouched.
 */
package io.welsania.atlas.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import io.welsania.atlas.services.OfflineDownloaderService;

import views.special.layout.UpdateDialogLayout;

final class UpdateDownloadListener implements View.OnClickListener {
    private Context context;
    private UpdateDialogLayout updateDialogLayout;

    UpdateDownloadListener(Context context,
                           UpdateDialogLayout updateDialogLayout) {

        this.context = context;
        this.updateDialogLayout = updateDialogLayout;
    }

    @Override
    public final void onClick(View v) {
        // The service starts on the stored context; the clicked view's context only builds the
        // intent.
        context.startService(new Intent(v.getContext(), OfflineDownloaderService.class));

        AppRaterHelper.dismissView(updateDialogLayout);
    }
}
