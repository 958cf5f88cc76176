/*
 * Shows the web view's custom view, kept in AppHelper.webViewCustomView, full screen in immersive
 * mode, and closes when an "actionHideCustomView" broadcast arrives while it is in the foreground.
 */
package io.welsania.atlas.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.app.util.AppHelper;

import io.welsania.atlas.nyc.R;
import io.welsania.atlas.util.AppRaterHelper;
import io.welsania.atlas.util.AppUtils;

public class BrowserCustomViewActivity extends Activity {

    /**
     * Finishes on any received broadcast; it is registered only between onResume and onPause.
     */
    private BroadcastReceiver hideReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppRaterHelper.setImmersiveMode(this, true);
        setContentView(R.layout.activity_browser_custom_view);
        FrameLayout container = findViewById(R.id.specialContainer);
        // Empties the container before adding the view, so it holds that single view and nothing
        // from an earlier layout.
        container.removeAllViews();
        container.addView(AppHelper.webViewCustomView);
        container.requestLayout();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.unregisterReceiverSafely(this, hideReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.reregisterReceiver(this, hideReceiver, new IntentFilter("actionHideCustomView"));
    }
}
