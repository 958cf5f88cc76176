/*
 * Runs as a started service that counts nearby guide places and keeps one notification in step
 * with that count. onStartCommand checks the setting, asks every location provider for updates and
 * feeds the newest last known fix straight into onLocationChanged, so a count can appear before
 * the device moves. onLocationChanged measures each place that has a location against the device.
 * It touches the notification only when the count differs from notifiedCount. onDestroy removes
 * the listener that onStartCommand registered.
 */
package io.welsania.atlas.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.app.util.AppHelper;

import io.welsania.atlas.CustomApplication;
import io.welsania.atlas.activities.CityguidesActivity;
import io.welsania.atlas.models.news.NewsUnit;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.util.AppUtils;

/**
 * While the near-places setting is on, follows the device's location and tells the user, in a
 * notification, how many of the guide's places are near. It stops itself once the setting is off.
 */
public class NearPlacesService extends Service implements LocationListener {

    /**
     * A place this close to the device counts as near.
     */
    private static final float NEAR_DISTANCE_METERS = 1000f;
    /**
     * Passed to every provider as the minimum time and distance between updates.
     */
    private static final long UPDATE_INTERVAL_MILLIS = 60000L;
    private static final float UPDATE_DISTANCE_METERS = 50f;
    /**
     * Differs from the download service's 10001, so the two notifications don't replace each
     * other.
     */
    private static final int NOTIFICATION_ID = 10002;
    private static final String CHANNEL_ID = "nearPlaces";

    /**
     * Null until a start passes the setting check, which is why onDestroy tests for it.
     */
    private LocationManager locationManager;
    /**
     * The count last told to the user, so the same news is not repeated on every location update.
     */
    private int notifiedCount;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding isn't supported; the service works only through starts.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!AppHelper.isNearPlacesServiceActive(this)) {
            stopSelf();
            // Not sticky, so the system doesn't bring back a service whose setting is off.
            return START_NOT_STICKY;
        }

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // A repeated start registers afresh.
        locationManager.removeUpdates(this);
        Location lastLocation = null;
        // A provider the app may not use throws SecurityException; it is skipped and the others
        // still register.
        for (String provider : locationManager.getAllProviders()) {
            try {
                locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL_MILLIS, UPDATE_DISTANCE_METERS, this);
                Location location = locationManager.getLastKnownLocation(provider);
                // Keeps the most recent fix across providers by comparing their times.
                if (location != null && (lastLocation == null || location.getTime() > lastLocation.getTime())) {
                    lastLocation = location;
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        if (lastLocation != null) {
            onLocationChanged(lastLocation);
        }
        // Sticky: if the process is killed the system may restart the service, and that start
        // checks the setting again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The setting can be turned off while updates keep arriving; the next fix then stops the
        // service.
        if (!AppHelper.isNearPlacesServiceActive(this)) {
            stopSelf();
            return;
        }

        int count = 0;
        // distanceBetween writes its result into distance[0], so one array serves every place.
        float[] distance = new float[1];
        for (NewsUnit unit : ((CustomApplication) getApplication()).newsUnits.values()) {
            if (unit.isOuterPrefsContainsLocation()) {
                Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                        unit.getPrefs().getOuter().getElements().getMeta().getLatitude(),
                        unit.getPrefs().getOuter().getElements().getMeta().getLongitude(), distance);
                // For example a place 800 m away counts, and one at 1200 m does not.
                if (distance[0] <= NEAR_DISTANCE_METERS) {
                    count++;
                }
            }
        }

        // Counts of 3, 3, 2 notify at 3, skip the repeat, then update to 2.
        if (count != notifiedCount) {
            notifiedCount = count;
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (count == 0) {
                // notifiedCount is already 0 here, so the next nonzero count posts again.
                notificationManager.cancel(NOTIFICATION_ID);
                return;
            }
            // Channels exist only from API 26; creating the same ID again still leaves one
            // channel.
            if (Build.VERSION.SDK_INT >= 26) {
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
            notificationManager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.logo)
                    .setContentTitle(getString(R.string.push_guide_title))
                    .setContentText(AppUtils.getPlacesLabel(this, count))
                    .setAutoCancel(true)
                    // A tap opens the city list.
                    .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, CityguidesActivity.class),
                            PendingIntent.FLAG_UPDATE_CURRENT))
                    .build());
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
