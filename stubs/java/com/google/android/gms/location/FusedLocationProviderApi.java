// Stand-in for Google Play services (com.google.android.gms.location.FusedLocationProviderApi): the
// device's location as the fused provider knows it.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {
    Location getLastLocation(GoogleApiClient client);
}
