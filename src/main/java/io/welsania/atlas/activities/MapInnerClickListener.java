/*
 * Popup option that draws a walking route inside the app. It measures the straight-line distance
 * from the selected marker to the current location: under 100 km it starts a RouteTask that also
 * frames both points, and farther away it shows a toast. The popup closes in every case.
 */
package io.welsania.atlas.activities;

import android.location.Location;
import android.view.View;
import android.widget.Toast;

import com.mapbox.mapboxsdk.geometry.LatLng;

import io.welsania.atlas.nyc.R;
import io.welsania.atlas.util.AppUtils;
import views.popup.AnchoredPopup;

final class MapInnerClickListener implements View.OnClickListener {

    private MapPopupClickListener owner;
    private AnchoredPopup popup;

    MapInnerClickListener(MapPopupClickListener owner, AnchoredPopup popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        Location location = owner.activity.mapboxMap.getMyLocation();

        if ((location != null) && (owner.activity.selectedMarker != null)) {
            // distanceBetween writes the distance in meters to results[0] and the two bearings to
            // results[1] and results[2].
            float[] results = new float[3];
            Location.distanceBetween(owner.activity.selectedMarker.getPosition().getLatitude(),
                    owner.activity.selectedMarker.getPosition().getLongitude(),
                    owner.activity.mapboxMap.getMyLocation().getLatitude(),
                    owner.activity.mapboxMap.getMyLocation().getLongitude(), results);
            // 100000 meters is 100 km: a marker 12 km away gets a route, and one 150 km away gets
            // the route-failed toast.
            if (results[0] < 100000) {
                LatLng current = new LatLng(location.getLatitude(), location.getLongitude());
                AppUtils.executeAsyncTask(
                        new RouteTask(owner.activity, current, owner.activity.selectedMarker.getPosition(), true));
            } else {
                Toast.makeText(owner.activity.context, R.string.toast_route_failed, Toast.LENGTH_LONG).show();
            }
        }

        popup.dismiss();
    }

}
