// Stand-in for the Mapbox Android SDK 4.x (com.mapbox.mapboxsdk.camera.CameraUpdateFactory): camera
// moves to a point at a zoom, or to the largest zoom at which bounds fit the map view (Web
// Mercator, 512-pixel tiles, zoom 0..20).
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public final class CameraUpdateFactory {

    private static final double TILE_SIZE = 512;
    private static final double MIN_ZOOM = 0;
    private static final double MAX_ZOOM = 20;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final double zoom) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                return new CameraPosition(latLng, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
            }
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                double width = mapboxMap.getWidth() - 2.0 * padding;
                double height = mapboxMap.getHeight() - 2.0 * padding;
                // Fractions of the world (0..1) the bounds span across and down.
                double spanX = (bounds.getLonEast() - bounds.getLonWest()) / 360.0;
                double spanY = mercatorY(bounds.getLatSouth()) - mercatorY(bounds.getLatNorth());
                double zoom = MAX_ZOOM;
                if (spanX > 0) {
                    zoom = Math.min(zoom, log2(width / (spanX * TILE_SIZE)));
                }
                if (spanY > 0) {
                    zoom = Math.min(zoom, log2(height / (spanY * TILE_SIZE)));
                }
                if (Double.isNaN(zoom)) {
                    zoom = MIN_ZOOM;
                }
                return new CameraPosition(bounds.getCenter(), Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
            }
        };
    }

    // Position of a latitude down the Web Mercator world square, 0 at the top, 1 at the bottom.
    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
