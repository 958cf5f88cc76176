// Stand-in for Google Play services (com.google.android.gms.location.LocationServices): the location
// API; the fused last location is the platform LocationManager's most recent last known location
// over all providers.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import stubs.LastKnownLocation;

public final class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
            return LastKnownLocation.latest(client.getContext());
        }
    };

    private LocationServices() {
    }
}
