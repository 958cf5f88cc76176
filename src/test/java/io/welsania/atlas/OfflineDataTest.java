/*
 * Checks the offline download flow under Robolectric: the welcome screen's download, reading the
 * city list with the server down, a failed download, and a newer server version being noticed.
 * Each test points the app at the stub content server. The downloader and check services run
 * synchronously through handleIntent, so their files, saved timestamps, broadcasts and
 * notification can be asserted right after each call. tearDown puts the server's failing switch
 * and version back so the next test starts from a working server at version 0.
 */
package io.welsania.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.app.util.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.welsania.atlas.activities.CityguidesActivity;
import io.welsania.atlas.activities.WelcomeScreenActivity;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.services.CheckOfflineService;
import io.welsania.atlas.services.OfflineDownloaderService;
import io.welsania.atlas.util.AppUtils;
import stubs.server.ContentServer;

/** J22 offline data: download, offline reading, a failed download, a newer version noticed. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDataTest {
    /**
     * The sandbox's application; the service intents, broadcasts, preferences and notification
     * manager are all read through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Starts the stub server on a free port, clears its failing switch and stores its address
        // as the app's host in the package-named preferences.
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Only switches the server flips mid-test are reset; startServer clears failing again, but
        // not the version.
        ContentServer.setFailing(false);
        ContentServer.setVersion(0);
    }

    /** Runs the CheckOfflineService that CustomApplication started. */
    private void runAppStartCheck() {
        // handleIntent runs the service's work on this thread, so the saved timestamps and the
        // update flag are final once the call returns.
        Intent check = BackgroundServicesTest.started(app, CheckOfflineService.class);
        Robolectric.buildIntentService(CheckOfflineService.class, check).create().handleIntent();
    }

    private boolean updateFlag() {
        // getBoolean defaults to false, so before any check has written the key the flag reads as
        // not set.
        return app.getSharedPreferences("appRaterStorageDataPlace", 0).getBoolean("paramIsNeedShowUpdateDialog", false);
    }

    private static CityguidesActivity loadedList(CityguidesActivity activity) {
        // TestSupport.waitFor idles the main looper every 20 ms for up to 20 s and then fails with
        // an AssertionError, so a list that never leaves the splash fails the test.
        TestSupport.waitFor(() -> activity.findViewById(R.id.splashLoadingLayout).getVisibility() != View.VISIBLE);
        return activity;
    }

    /** The percents broadcast for this app; "actionResumeMap" went out last, as the service stopped. */
    private List<Integer> percents() {
        // Percent values are kept in the order they were broadcast, which lets callers check the
        // first and last step.
        List<Integer> percents = new ArrayList<>();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (Intent intent : sent) {
            if ("actionPercentUpdate".equals(intent.getAction())) {
                assertEquals(app.getPackageName(), intent.getStringExtra("extraPackage"));
                // A missing extra reads as -2, a value that matches none of the 0, 100 or -1
                // checks.
                percents.add(intent.getIntExtra("extraData1", -2));
            }
        }
        // The last broadcast of all, not only of the percent kind, must be actionResumeMap; an
        // empty broadcast list makes get(-1) throw instead.
        assertEquals("actionResumeMap", sent.get(sent.size() - 1).getAction());
        return percents;
    }

    private Notification downloadNotice() {
        // Reads notification id 10001; the result is null when the downloader posted nothing under
        // that id.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10001);
    }

    @Test
    public void welcomeDownloadIsReadOfflineAndNewerVersionIsNoticed() {
        WelcomeScreenActivity welcome = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();
        // The positive action only asks for the download; the service is run by hand next, then
        // destroyed, so it goes through its whole lifecycle.
        welcome.findViewById(R.id.actionPositiveView).performClick();
        Robolectric.buildIntentService(OfflineDownloaderService.class,
                BackgroundServicesTest.started(app, OfflineDownloaderService.class)).create().handleIntent().destroy();

        // Both the list JSON and the place's page must be stored as files under the app's root
        // directory.
        File root = new File(AppUtils.getRootDirectory(app));
        assertTrue(new File(root, "api/list_data.json").isFile());
        assertTrue(new File(root, "api/atlas/nyc/place/washington-square-park").isFile());
        long version = AppHelper.getSavedOfflineTimestamp(app);
        assertTrue(version > 0);
        // After a successful download, the saved version and the incoming version are equal, so no
        // update is pending.
        assertEquals(version, AppHelper.getSavedIncomingOfflineTimestamp(app));
        List<Integer> percents = percents();
        // The percents must start at 0 and end at 100; the steps between them are not checked.
        assertEquals(0, (int) percents.get(0));
        assertEquals(100, (int) percents.get(percents.size() - 1));
        assertNotNull(downloadNotice());

        // With the server failing, the list must load from the downloaded files: no error layout
        // and more than five cards.
        ContentServer.setFailing(true);
        CityguidesActivity list = loadedList(TestSupport.startNext(welcome, CityguidesActivity.class));
        assertFalse(list.findViewById(R.id.errorLayout).getVisibility() == View.VISIBLE);
        assertTrue(((ListView) list.findViewById(R.id.mobileListView)).getAdapter().getCount() > 5);

        ContentServer.setFailing(false);
        // With the server back at the stored version, the check must leave the update flag false.
        runAppStartCheck();
        assertFalse(updateFlag());
        // Example: if version is 1000, the server now reports 4600. The check stores 4600 as
        // incoming, keeps 1000 as saved, and sets the flag.
        ContentServer.setVersion(version + 3600);
        runAppStartCheck();
        assertEquals(version + 3600, AppHelper.getSavedIncomingOfflineTimestamp(app));
        assertEquals(version, AppHelper.getSavedOfflineTimestamp(app));
        assertTrue(updateFlag());
    }

    @Test
    public void failedDownloadReportsMinusOneAndSavesNoTime() {
        ContentServer.setFailing(true);
        // Built with no extras, unlike the welcome screen's intent.
        Intent download = new Intent(app, OfflineDownloaderService.class); // as Settings and the cards build it
        Robolectric.buildIntentService(OfflineDownloaderService.class, download).create().handleIntent().destroy();
        List<Integer> percents = percents();
        // The last percent broadcast is -1, no offline time is saved (0), and no download
        // notification is posted.
        assertEquals(-1, (int) percents.get(percents.size() - 1));
        assertEquals(0, AppHelper.getSavedOfflineTimestamp(app));
        assertNull(downloadNotice());
    }
}
