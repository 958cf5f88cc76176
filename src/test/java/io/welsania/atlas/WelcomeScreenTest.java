package io.welsania.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.welsania.atlas.activities.CityguidesActivity;
import io.welsania.atlas.activities.WelcomeScreenActivity;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.services.OfflineDownloaderService;

/** J2: the welcome screen's download and skip buttons. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenTest {

    @Test
    public void downloadStartsServiceAndOpensListSkipOpensList() {
        Application app = RuntimeEnvironment.getApplication();
        WelcomeScreenActivity welcome = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();
        shadowOf(app).clearStartedServices();
        welcome.findViewById(R.id.actionPositiveView).performClick();
        assertEquals(OfflineDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(CityguidesActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        welcome = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();
        welcome.findViewById(R.id.actionNegativeView).performClick();
        assertEquals(CityguidesActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
