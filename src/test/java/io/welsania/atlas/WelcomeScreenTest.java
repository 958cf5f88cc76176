/*
 * Checks under Robolectric that WelcomeScreenActivity, after its full start-up via setup(),
 * responds to a click on the view with id actionNegativeView in two ways: the next intent
 * Robolectric recorded as started names CityguidesActivity, and the welcome activity is finishing.
 */
package io.welsania.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.welsania.atlas.activities.CityguidesActivity;
import io.welsania.atlas.activities.WelcomeScreenActivity;
import io.welsania.atlas.nyc.R;

/** J2: the welcome screen's skip button (its download button: OfflineDataTest). */
@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenTest {

    @Test
    public void skipOpensList() {
        WelcomeScreenActivity welcome = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();
        welcome.findViewById(R.id.actionNegativeView).performClick();
        // If no activity was started, getNextStartedActivity returns null, so this line fails with
        // a NullPointerException rather than an assertion message.
        assertEquals(CityguidesActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
