/*
 * Builds SplashActivity, advances the paused looper by 1.5 s and reads the class of the activity
 * the splash started next. The target depends on what is stored before launch: a saved offline
 * timestamp together with the welcome-shown flag in ConfigPreferences leads to the city list, and
 * neither leads to the welcome screen. A separate test checks that the splash's fullscreen flag
 * can be cleared through AppRaterHelper.
 */
package io.welsania.atlas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.app.util.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import io.welsania.atlas.activities.CityguidesActivity;
import io.welsania.atlas.activities.SplashActivity;
import io.welsania.atlas.activities.WelcomeScreenActivity;
import io.welsania.atlas.util.AppRaterHelper;

/** J1: the launcher's splash hands over after 1.5 s to the welcome screen or the city list. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /**
     * The idle covers the splash's 1.5 s hand-over; getComponent then names the activity it
     * started.
     */
    private String launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void splashFullScreenCanBeLeftAgain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View decor = splash.getWindow().getDecorView();
        // Masking keeps only the fullscreen bit, so other flags the splash sets do not affect this
        // check. After setImmersiveMode(false) the whole value must equal SYSTEM_UI_FLAG_VISIBLE,
        // which is 0, so no bit may be left set.
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        AppRaterHelper.setImmersiveMode(splash, false);
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, decor.getSystemUiVisibility());
    }

    @Test
    public void freshInstallLandsOnWelcomeScreen() {
        assertEquals(WelcomeScreenActivity.class.getName(), launch());
    }

    @Test
    public void downloadedDataAndShownWelcomeLandOnCityList() {
        Context context = RuntimeEnvironment.getApplication();
        // Both conditions are stored before launch, through AppHelper and the ConfigPreferences
        // file, with commit so they are written synchronously.
        AppHelper.saveOfflineTimestamp(context, 1500000000L);
        context.getSharedPreferences("ConfigPreferences", Context.MODE_PRIVATE).edit()
                .putBoolean("paramIsWelcomeScreenShowed", true).commit();
        assertEquals(CityguidesActivity.class.getName(), launch());
    }
}
