/*
 * Tests reach each drawer destination as a user does. tapInDrawer builds a fresh
 * CityguidesActivity, opens the drawer with the navigation button, settles the slide, taps an
 * entry and checks that nothing starts until the drawer has closed; the caller then takes the
 * started activity. The settings tests click rows and feed progress broadcasts through percent,
 * then read the row texts back, while chosen unwraps the intent inside a chooser the app started.
 * The shared app field is the Robolectric application that the helpers start, broadcast and read
 * strings through. setUp starts the content server because the city list under the drawer loads
 * from it.
 */
package io.welsania.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.util.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import io.welsania.atlas.activities.CityguidesActivity;
import io.welsania.atlas.activities.CityguidesMarketListActivity;
import io.welsania.atlas.activities.InformationActivity;
import io.welsania.atlas.activities.SettingsActivity;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.services.NearPlacesService;
import io.welsania.atlas.services.OfflineDownloaderService;

/** J18 drawer menu, J19 settings, J20 about, J21 other city guides, each reached as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class DrawerSettingsTest {
    /**
     * The Robolectric application, used for strings, broadcasts, started services and the
     * activities started through the app context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startServer(); // the city list under the drawer loads from it
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the drawer's slide finish: Robolectric draws no frames, so its scroll is driven here. */
    private static void settle(DrawerLayout drawer) {
        // A second of looper time runs queued callbacks; computeScroll then advances the drawer's
        // settling, which a drawn frame would normally do, and idle(0) runs whatever that posted.
        idle(1000);
        drawer.computeScroll();
        idle(0);
    }

    /**
     * Opens the drawer on the city list with its navigation button and taps the view id (its child at
     * index, if index >= 0): nothing starts until the drawer has closed.
     */
    private static CityguidesActivity tapInDrawer(int id, int index) {
        CityguidesActivity city = Robolectric.buildActivity(CityguidesActivity.class).setup().get();
        DrawerLayout drawer = city.findViewById(R.id.drawerLayout);
        View leftDrawer = city.findViewById(R.id.leftDrawer);
        city.findViewById(R.id.navigationButton).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(leftDrawer));
        (index < 0 ? city.findViewById(id) : ((ViewGroup) city.findViewById(id)).getChildAt(index)).performClick();
        idle(100);
        // peek leaves the started intent in the queue, so the caller can still take it after the
        // drawer closes.
        assertNull(shadowOf(city).peekNextStartedActivity());
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(leftDrawer));
        return city;
    }

    private SettingsActivity openSettings() {
        // Child 2 of the menu categories layout is the settings entry, as the first test checks by
        // its text.
        return TestSupport.startNext(tapInDrawer(R.id.menuCategoriesLayout, 2), SettingsActivity.class);
    }

    /** The intent a chooser the app started offers. */
    private Intent chosen() {
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // Fails early if the app started anything other than a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void settingsEntryOpensSettingsAfterDrawerCloses() {
        TextView entry = (TextView) ((ViewGroup) openSettings().findViewById(R.id.menuCategoriesLayout)).getChildAt(2);
        assertEquals(app.getString(R.string.menu_settings), entry.getText().toString());
        // In the settings screen's own drawer, its entry is drawn in the brand background color.
        assertEquals(app.getColor(R.color.brand_background), entry.getCurrentTextColor()); // highlighted
    }

    /** The switch saves the setting and starts the service; the download shows its percent; report mails. */
    @Test
    public void settingsSwitchDownloadProgressAndReport() {
        SettingsActivity settings = openSettings();
        // Clears services started earlier so that the next started service is the one this click
        // starts.
        shadowOf(app).clearStartedServices();
        settings.findViewById(R.id.settingsNearPlacesLayout).performClick();
        assertTrue(AppHelper.isNearPlacesServiceActive(app));
        assertEquals(NearPlacesService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        settings.findViewById(R.id.settingsDownloadOfflineLayout).performClick();
        assertEquals(OfflineDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A broadcast with 42 must show as "42%" in the offline percent view.
        percent(42);
        assertEquals("42%", text(settings, R.id.settingsOfflinePercentView));

        settings.findViewById(R.id.settingsReportErrorLayout).performClick();
        Intent mail = chosen();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(app.getString(R.string.email_support_address), mail.getData().getSchemeSpecificPart());
        // The subject is built from the package name, version name "1.0", version code "1" and the
        // device model.
        assertEquals(app.getString(R.string.settings_report_subject, app.getPackageName(), "1.0", "1", Build.MODEL),
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    private void percent(int value) {
        // extraPackage carries this app's package name; idle(0) then runs the delivery queued on
        // the main looper so the receiver has updated the row.
        app.sendBroadcast(new Intent("actionPercentUpdate").putExtra("extraPackage", app.getPackageName()).putExtra("extraData1", value));
        idle(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The title and description the offline row shows. */
    private void offlineRow(Activity settings, int title, int desc) {
        assertEquals(app.getString(title), text(settings, R.id.settingsOfflineTextTitle));
        assertEquals(app.getString(desc), text(settings, R.id.settingsOfflineTextDesc));
    }

    /** The offline row: a newer incoming version, then a finished download (100), then a failed one (-1). */
    @Test
    public void offlineRowFollowsTimestampsAndProgress() {
        // A saved timestamp older than the incoming one must show the new version texts.
        AppHelper.saveOfflineTimestamp(app, 1500000000L);
        AppHelper.saveIncomingOfflineTimestamp(app, 1600000000L);
        SettingsActivity settings = openSettings();
        offlineRow(settings, R.string.settings_offline_title_new_version, R.string.settings_offline_desc_new_version);

        // With equal timestamps, 100 marks the download as finished and the row stops taking
        // clicks.
        AppHelper.saveOfflineTimestamp(app, 1600000000L);
        percent(100);
        offlineRow(settings, R.string.settings_offline_title, R.string.settings_offline_desc_loaded);
        View row = settings.findViewById(R.id.settingsDownloadOfflineLayout);
        assertFalse(row.isClickable());

        // -1 marks a failed download: the row goes back to the plain texts and takes clicks again.
        percent(-1);
        offlineRow(settings, R.string.settings_offline_title, R.string.settings_offline_desc);
        assertTrue(row.isClickable());
    }

    @Test
    public void aboutLoadsTheAssetPage() {
        InformationActivity about = TestSupport.startNext(tapInDrawer(R.id.menuButtonAboutProject, -1), InformationActivity.class);
        WebView web = about.findViewById(R.id.informationWebView);
        // The about screen loads its page from the app's assets through a file URL.
        assertEquals("file:///android_asset/about.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void otherGuidesListsElevenAndOpensStore() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.settingsAnotherCityguidesLayout).performClick();
        CityguidesMarketListActivity market = TestSupport.startNext(settings, CityguidesMarketListActivity.class);
        ListView list = market.findViewById(R.id.contentListView);
        // Header and footer rows are left out of the count, so eleven is the number of guide rows.
        assertEquals(11, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Taps the fifth guide row; its clickableView must start a chooser that opens the store
        // page for the package in cityguide_nyc_package.
        list.getAdapter().getView(list.getHeaderViewsCount() + 4, null, list).findViewById(R.id.clickableView).performClick();
        Intent store = chosen();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getString(R.string.cityguide_nyc_package), store.getDataString());
    }
}
