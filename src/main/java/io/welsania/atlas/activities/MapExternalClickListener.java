/*
 * Popup option that hands directions to an outside maps app. With both a location fix and a
 * selected marker, it builds a directions url from the current position to the marker and opens it
 * through ACTION_VIEW.
 */
package io.welsania.atlas.activities;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.view.View;

import views.popup.AnchoredPopup;

final class MapExternalClickListener implements View.OnClickListener {

    private MapPopupClickListener owner;
    private AnchoredPopup popup;

    MapExternalClickListener(MapPopupClickListener owner, AnchoredPopup popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        Location location = owner.activity.mapboxMap.getMyLocation();

        if ((location != null) && (owner.activity.selectedMarker != null)) {
            // The start point fills saddr and the marker fills daddr, for example
            // saddr=40.7,-74.0&daddr=40.75,-73.98.
            String urlString = String.format("http://maps.google.com/maps?saddr=%s,%s&daddr=%s,%s",
                    location.getLatitude(), location.getLongitude(),
                    owner.activity.selectedMarker.getPosition().getLatitude(),
                    owner.activity.selectedMarker.getPosition().getLongitude());

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
            owner.activity.startActivity(intent);
        }

        // Dismissal sits outside the check, so the popup closes even when nothing is opened.
        popup.dismiss();
    }

}
