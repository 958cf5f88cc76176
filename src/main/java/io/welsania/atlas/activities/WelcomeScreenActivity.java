/*
 * Shows the welcome screen and records in ConfigPreferences that it was shown. The negative and
 * close buttons continue through WelcomeContinueClickListener. The positive button starts the
 * offline downloader service, opens CityguidesActivity and finishes this screen.
 */
package io.welsania.atlas.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import io.welsania.atlas.activities.base.BaseActivity;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.services.OfflineDownloaderService;

public class WelcomeScreenActivity extends BaseActivity {

    @Override
    protected final boolean hasTransparentStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome_screen);

        // commit() writes the flag at once, as soon as the screen is created and before any button
        // is pressed. Its result is ignored.
        getSharedPreferences("ConfigPreferences", MODE_PRIVATE).edit().putBoolean("paramIsWelcomeScreenShowed", true).commit();

        findViewById(R.id.actionNegativeView).setOnClickListener(new WelcomeContinueClickListener(this));
        findViewById(R.id.closeView).setOnClickListener(new WelcomeContinueClickListener(this));

        findViewById(R.id.actionPositiveView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startService(new Intent(v.getContext(), OfflineDownloaderService.class));

                startActivity(new Intent(v.getContext(), CityguidesActivity.class));
                finish();
            }
        });
    }
}
