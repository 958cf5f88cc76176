// Stand-in for the Mapbox Android SDK 4.x (com.mapbox.mapboxsdk.MapboxAccountManager): keeps the
// access token the app starts the SDK with.
package com.mapbox.mapboxsdk;

import android.util.Log;

import android.content.Context;

public final class MapboxAccountManager {

    private static MapboxAccountManager instance;

    private final String accessToken;

    private MapboxAccountManager(String accessToken) {
        this.accessToken = accessToken;
    }

    public static synchronized MapboxAccountManager start(Context context, String accessToken) {
        instance = new MapboxAccountManager(accessToken);
        Log.i("MapboxAccountManager", "started for " + context.getPackageName() + " with access token " + accessToken);
        return instance;
    }
}
