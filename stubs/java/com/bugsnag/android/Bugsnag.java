// Stand-in for Bugsnag (com.bugsnag.android.Bugsnag): logs its start with the API key the manifest
// names (meta-data com.bugsnag.android.API_KEY) instead of reporting to the Bugsnag servers.
package com.bugsnag.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public final class Bugsnag {

    private Bugsnag() {
    }

    public static void init(Context context) {
        String apiKey = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                apiKey = info.metaData.getString("com.bugsnag.android.API_KEY");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("Bugsnag", "package not found: " + context.getPackageName());
        }
        Log.i("Bugsnag", "started with API key " + apiKey);
    }
}
