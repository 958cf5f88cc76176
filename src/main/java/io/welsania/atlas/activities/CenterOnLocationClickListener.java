/*
 * Animates the map camera to the user's current location at zoom level 12; the click is ignored
 * while mapboxMap is not set or no location fix is known.
 */
package io.welsania.atlas.activities;

import android.view.View;

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;

final class CenterOnLocationClickListener implements View.OnClickListener {

    private MapActivity activity;

    CenterOnLocationClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.mapboxMap != null && activity.mapboxMap.getMyLocation() != null) {
            activity.mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                    activity.mapboxMap.getMyLocation().getLatitude(),
                    activity.mapboxMap.getMyLocation().getLongitude()), 12));
        }
    }

}
