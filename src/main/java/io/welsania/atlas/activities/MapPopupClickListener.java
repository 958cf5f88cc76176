/*
 * Builds the map screen's route popup on each click: inflates the custom layout, wraps it in an
 * AnchoredPopup, attaches the in-app and outside-app route options, and shows the popup at the
 * clicked view.
 */
package io.welsania.atlas.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import io.welsania.atlas.nyc.R;
import views.popup.AnchoredPopup;

final class MapPopupClickListener implements View.OnClickListener {

    /**
     * Package-visible so both option listeners can reach the map activity through this owner.
     */
    final MapActivity activity;

    MapPopupClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RelativeLayout customView = (RelativeLayout) LayoutInflater.from(v.getContext())
                .inflate(R.layout.popup_map_custom_layout, null);

        AnchoredPopup popup = new AnchoredPopup(v.getContext(), R.style.popupAnimationStyle, customView, customView);
        // Both options receive the popup so each can dismiss it after its action.
        customView.findViewById(R.id.caseInnerMapView).setOnClickListener(new MapInnerClickListener(this, popup));
        customView.findViewById(R.id.caseExternalMapView).setOnClickListener(new MapExternalClickListener(this, popup));

        popup.show(v);
    }

}
