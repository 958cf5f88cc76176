/*
 * Application object that sets up analytics, crash reporting, maps and database defaults on each
 * process start, then starts background services. It also keeps app-wide state: lazily built
 * analytics trackers and a map of news units shared by key. Startup runs in a fixed order: SDK
 * setup, route extraction if still needed, app-rater counters, clearing stored statistics, then
 * the offline and statistic services.
 */
package io.welsania.atlas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.multidex.MultiDexApplication;

import com.app.util.AppHelper;
import com.bugsnag.android.Bugsnag;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mapbox.mapboxsdk.MapboxAccountManager;
import com.yandex.metrica.YandexMetrica;

import io.welsania.atlas.models.news.NewsUnit;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.services.CheckOfflineService;
import io.welsania.atlas.services.ExtractSavedStatisticService;
import io.welsania.atlas.services.RoutesExtractorService;
import io.welsania.atlas.util.AppRaterHelper;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class CustomApplication extends MultiDexApplication {
    private HashMap<AnalyticsTracker, Tracker> trackers = new HashMap<>();
    /**
     * Public and mutable; getNewsUnit returns null for a key that was never put.
     */
    public HashMap<String, NewsUnit> newsUnits = new HashMap<>();

    public static CustomApplication from(Activity activity) {
        return (CustomApplication) activity.getApplication();
    }

    /**
     * Synchronized so that concurrent first calls build one tracker per key. A key other than
     * APP_TRACKER stores null, and because containsKey is then true, later calls return that
     * cached null without retrying.
     */
    public final synchronized Tracker getTracker(AnalyticsTracker analyticsTracker) {
        if (!trackers.containsKey(analyticsTracker)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker tracker = null;
            if (analyticsTracker == AnalyticsTracker.APP_TRACKER) {
                tracker = analytics.newTracker(getString(R.string.google_analytics_key));
            }

            if (null != tracker) {
                tracker.enableAdvertisingIdCollection(true);
            }

            trackers.put(analyticsTracker, tracker);
        }

        return trackers.get(analyticsTracker);
    }

    public final NewsUnit getNewsUnit(String key) {
        return newsUnits.get(key);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // Loading the class here runs its static initialization on the thread that calls
            // onCreate; any failure is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }

        // All SDK setup shares one try block, so a throw from one step skips every later step in
        // it while the rest of onCreate still runs.
        try {
            SSLContext context = AppHelper.getPlainSSLContext();
            if (null != context) {
                // Replaces the default socket factory for HttpsURLConnection instances created
                // afterwards in the process.
                HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            }

            MapboxAccountManager.start(this, getString(R.string.map_token));
            GoogleAnalytics.getInstance(this).enableAutoActivityReports(this);
            YandexMetrica.activate(getApplicationContext(), getString(R.string.yandex_key));
            YandexMetrica.enableActivityAutoTracking(this);
            Bugsnag.init(this);
            Realm.setDefaultConfiguration(new RealmConfiguration.Builder(this).build());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The extraction service starts only until the helper reports the data as extracted.
        if (!AppHelper.isRoutesDataExtracted(getApplicationContext())) {
            startService(new Intent(this, RoutesExtractorService.class));
        }

        // These counters change on every process start.
        AppRaterHelper.setFirstStartedTime(this, System.currentTimeMillis());
        AppRaterHelper.incrementAppOpenedCount(this);
        AppRaterHelper.decrementIgnoredOpenedCount(this);

        // Statistic preferences are wiped on each start, before the statistic services below are
        // started.
        getSharedPreferences("StatisticPreferences", MODE_PRIVATE).edit().clear().apply();

        startService(new Intent(this, CheckOfflineService.class));
        startService(new Intent(this, ExtractSavedStatisticService.class));
    }
}
