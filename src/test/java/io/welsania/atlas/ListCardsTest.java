/*
 * Tests the cards shown in the city list. A card is found by building CityguidesActivity, waiting
 * for its loading layout to leave, and then searching the window's views and, failing that, every
 * adapter row. accept clicks the card's positive button and returns the service that click
 * started. The update card appears once CheckOfflineService has handled the app's start intent;
 * the push-guide test also runs the near-places service and reads the notification it posts.
 */
package io.welsania.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.app.util.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.welsania.atlas.activities.CityguidesActivity;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.services.CheckOfflineService;
import io.welsania.atlas.services.NearPlacesService;
import io.welsania.atlas.services.OfflineDownloaderService;
import views.special.layout.PushGuideLayout;
import views.special.layout.UpdateDialogLayout;

/** J25 cards in the city list (update card, push guide) and J23 near places, which the push guide turns on. */
@RunWith(RobolectricTestRunner.class)
public class ListCardsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /**
     * Depth-first search that returns the first view of the type, the root included. The loop
     * stops as soon as a child subtree yields a match, and a view that is not a ViewGroup ends the
     * recursion.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        T found = type.isInstance(view) ? type.cast(view) : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), type);
        }
        return found;
    }

    /** The card in the loaded city list: among the shown rows, else in the adapter's rows. */
    private static <T extends View> T card(Class<T> type) {
        // Each call builds a new activity. Rows not attached to the window are reached by asking
        // the adapter to build each one with a null convertView, and null is returned if no row
        // holds the card.
        CityguidesActivity activity = Robolectric.buildActivity(CityguidesActivity.class).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.splashLoadingLayout).getVisibility() != View.VISIBLE);
        T card = find(activity.getWindow().getDecorView(), type);
        ListView list = activity.findViewById(R.id.mobileListView);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; card == null && i < adapter.getCount(); i++) {
            card = find(adapter.getView(i, null, list), type);
        }
        return card;
    }

    /** Clicks the card's positive button and returns the service it started. */
    private Intent accept(View card) {
        // Clearing first makes getNextStartedService return the service this click started, not
        // one the app started earlier.
        shadowOf(app).clearStartedServices();
        card.findViewById(R.id.positiveTextView).performClick();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void updateCardFromAppStartCheckLoadsOfflineData() {
        // The check service runs from the intent the app itself started, synchronously through
        // handleIntent, so its result is in place before card builds the list.
        Intent check = BackgroundServicesTest.started(app, CheckOfflineService.class);
        Robolectric.buildIntentService(CheckOfflineService.class, check).create().handleIntent();
        UpdateDialogLayout card = card(UpdateDialogLayout.class);
        assertTrue(TestSupport.visibleTexts(card).contains(app.getString(R.string.update_dialog_init_title)));
        assertEquals(OfflineDownloaderService.class.getName(), accept(card).getComponent().getClassName());
    }

    @Test
    public void declinedUpdateCardLeavesTheListWhenItsRowIsBoundAgain() {
        Intent check = BackgroundServicesTest.started(app, CheckOfflineService.class);
        Robolectric.buildIntentService(CheckOfflineService.class, check).create().handleIntent();
        UpdateDialogLayout card = card(UpdateDialogLayout.class);
        ListView list = ((CityguidesActivity) card.getContext()).findViewById(R.id.mobileListView);
        card.findViewById(R.id.negativeTextView).performClick(); // "no thanks"
        // Every row is rebound into a new view after the decline; the old card must then have no
        // parent, so no row took it back.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.getAdapter().getView(i, null, list); // each row bound into a new view
        }
        assertNull(card.getParent());
    }

    @Test
    public void pushGuideAcceptStartsNearPlacesNotice() {
        // A recent GPS fix is set before the card is found, so a last known location exists when
        // the accepted near-places service runs.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.7300);
        here.setLongitude(-73.9960);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Intent start = accept(card(PushGuideLayout.class));
        assertTrue(AppHelper.isNearPlacesServiceActive(app));
        assertEquals(NearPlacesService.class.getName(), start.getComponent().getClassName());
        // The started intent is run through create and startCommand so the service posts its
        // notification, which is then read back by id.
        Robolectric.buildService(NearPlacesService.class, start).create().startCommand(0, 1);
        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(10002);
        assertEquals("3 places", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(CityguidesActivity.class.getName(),
                shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName()); // a tap opens the city list
    }
}
