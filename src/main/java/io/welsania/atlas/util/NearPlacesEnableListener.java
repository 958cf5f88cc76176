package io.welsania.atlas.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.util.AppHelper;

import io.welsania.atlas.services.NearPlacesService;

import views.special.layout.PushGuideLayout;

/**
 * Postpones the push guide, dismisses it and starts the near places service
 */
final class NearPlacesEnableListener implements View.OnClickListener {
    private PushGuideLayout pushGuideLayout;
    private Context context;

    /**
     * Initializes all dependencies
     *
     * @param pushGuideLayout a reference to a layout
     * @param context         a context for starting services
     */
    NearPlacesEnableListener(PushGuideLayout pushGuideLayout,
                             Context context) {
        this.pushGuideLayout = pushGuideLayout;
        this.context = context;
    }

    /**
     * Postponing comes first, so the push guide stays deferred for 518400000 ms (6 × 86400000 ms)
     * even if dismissing or starting the service throws.
     */
    @Override
    public final void onClick(View v) {
        // Six days from now
        AppRaterHelper.setNextTimePushGuide(v.getContext(),
                System.currentTimeMillis() + 518400000L);

        AppRaterHelper.dismissView(pushGuideLayout);

        // Start the service
        AppHelper.setNearPlacesServiceActive(v.getContext(), true);
        // Started on the stored context; the clicked view's context only builds the intent and
        // stores the flag.
        context.startService(new Intent(v.getContext(), NearPlacesService.class));
    }
}
