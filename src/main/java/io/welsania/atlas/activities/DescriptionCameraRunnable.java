/*
 * Deferred camera move for the description map: when run, it animates mapboxMap with the update
 * captured at construction, so mapboxMap must already be set.
 */
package io.welsania.atlas.activities;

import com.mapbox.mapboxsdk.camera.CameraUpdate;

final class DescriptionCameraRunnable implements Runnable {

    private CityguidesDescriptionActivity activity;
    private CameraUpdate cameraUpdate;

    DescriptionCameraRunnable(CityguidesDescriptionActivity activity, CameraUpdate cameraUpdate) {
        this.activity = activity;
        this.cameraUpdate = cameraUpdate;
    }

    @Override
    public final void run() {
        activity.mapboxMap.animateCamera(cameraUpdate);
    }

}
