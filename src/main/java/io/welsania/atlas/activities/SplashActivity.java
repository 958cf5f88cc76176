/*
 * Shows a full-screen splash image, clears the cache if the helper decides to, and logs a screen
 * view. After 1.5 s it runs LaunchNextScreenRunnable. onDestroy removes that pending callback, so
 * leaving early does not open the next screen.
 */
package io.welsania.atlas.activities;

import android.os.Bundle;

import com.app.util.AppHelper;
import io.welsania.atlas.activities.base.BaseActivity;
import io.welsania.atlas.net.HandlerHolder;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.util.AppRaterHelper;
import io.welsania.atlas.util.AppUtils;

public class SplashActivity extends BaseActivity {

    SplashActivity splashActivity;

    private Runnable navigateRunnable = new LaunchNextScreenRunnable(this);

    @Override
    protected final boolean hasTransparentStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        AppRaterHelper.setImmersiveMode(this, true);
        setContentView(R.layout.activity_splash_image_layout);

        splashActivity = this;

        AppHelper.clearCacheIfNeed(this);

        // The screen path is the list-data string with the API prefix and its slash removed,
        // followed by "/splash".
        AppUtils.trackScreenView(this, getString(R.string.app_name), getString(R.string.get_list_data).replace(getString(R.string.api_prefix) + "/", "") + "/" + "splash");

        HandlerHolder.getHandler().postDelayed(navigateRunnable, 1500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        HandlerHolder.getHandler().removeCallbacks(navigateRunnable);
    }
}
