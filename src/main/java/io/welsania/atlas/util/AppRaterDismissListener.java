/*
 * Click handler that removes the given rater layout through AppRaterHelper.dismissView; the other
 * rater listeners install it on the later button once the rater moves to its second prompt.
 */
package io.welsania.atlas.util;

import android.view.View;

import views.special.layout.AppRaterLayout;

final class AppRaterDismissListener implements View.OnClickListener {
    private AppRaterLayout raterLayout;

    /**
     * Creates the listener
     *
     * @param raterLayout         aggregate view
     */
    public AppRaterDismissListener(AppRaterLayout raterLayout) {
        this.raterLayout = raterLayout;
    }

    @Override
    public final void onClick(View v) {
        AppRaterHelper.dismissView(raterLayout);
    }
}
