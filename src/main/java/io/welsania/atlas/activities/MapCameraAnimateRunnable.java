/*
 * Deferred camera move on the map screen: RouteTask posts it with a delay, and when run it
 * animates mapboxMap with the given update.
 */
package io.welsania.atlas.activities;

import com.mapbox.mapboxsdk.camera.CameraUpdate;

final class MapCameraAnimateRunnable implements Runnable {

    private MapActivity activity;
    private CameraUpdate update;

    MapCameraAnimateRunnable(MapActivity activity, CameraUpdate update) {
        this.activity = activity;
        this.update = update;
    }

    @Override
    public final void run() {
        activity.mapboxMap.animateCamera(update);
    }

}
