// Part of the library stand-ins (stubs/): the device location that the Play services and Mapbox
// stand-ins report, read from the platform LocationManager.
package stubs;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public final class LastKnownLocation {
    private LastKnownLocation() {
    }

    /** The most recent last known location over all providers; null when there is none or no permission. */
    public static Location latest(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        Location latest = null;
        try {
            for (String provider : locationManager.getAllProviders()) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (latest == null || location.getTime() > latest.getTime())) {
                    latest = location;
                }
            }
        } catch (SecurityException noPermission) {
            return null;
        }
        return latest;
    }
}
