// Stand-in for the Mapbox Android SDK 4.x (com.mapbox.mapboxsdk.annotations.MarkerOptions): the
// position, title and icon of a marker to add.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class MarkerOptions {

    LatLng position;
    String title;
    Icon icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(Icon icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions setIcon(Icon icon) {
        return icon(icon);
    }

    public Marker getMarker() {
        return new Marker(this);
    }
}
