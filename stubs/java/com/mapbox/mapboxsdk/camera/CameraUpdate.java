// Stand-in for the Mapbox Android SDK 4.x (com.mapbox.mapboxsdk.camera.CameraUpdate): a camera
// move, resolved against a map into the position it leads to.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {
    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
