package io.welsania.atlas.activities;

import android.content.Context;
import android.content.Intent;

import com.app.util.AppHelper;

final class LaunchNextScreenRunnable implements Runnable {

    private SplashActivity activity;

    LaunchNextScreenRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Does nothing when splashActivity is null.
        if (activity.splashActivity != null) {
            // Skip the welcome screen only if offline data was downloaded
            // and the welcome screen was already shown
            boolean dataWasDownloaded = AppHelper.getSavedOfflineTimestamp(activity.splashActivity) != 0;
            // A missing preference reads as false, so a fresh install always lands on the welcome
            // screen; a saved offline timestamp of 0 counts as no download.
            boolean welcomeScreenWasShowed = activity.splashActivity.getSharedPreferences("ConfigPreferences",
                    Context.MODE_PRIVATE).getBoolean("paramIsWelcomeScreenShowed", false);
            Intent intent = dataWasDownloaded && welcomeScreenWasShowed ?
                    new Intent(activity.splashActivity, CityguidesActivity.class)
                    : new Intent(activity.splashActivity, WelcomeScreenActivity.class);

            // Switch to the next activity and finish this one
            activity.startActivity(intent);
            // Must follow startActivity to apply the fade to this switch.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            activity.splashActivity = null;
            activity.finish();
        }
    }

}
