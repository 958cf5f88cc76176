package io.welsania.atlas;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import io.welsania.atlas.activities.SplashActivity;
import io.welsania.atlas.models.StatisticFailedConnection;
import io.welsania.atlas.services.ExtractSavedStatisticService;
import stubs.server.ContentServer;

/** Services CustomApplication starts: J24 statistics pings (J9's routes data extraction: MapTest). */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startServer();
        // Earlier tests' pings still sleep in the shared pool; this test's tasks get threads of their own.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
    }

    /** The intent the app started the service with (CustomApplication at its start, or a button). */
    static Intent started(Application app, Class<?> service) {
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (service.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        throw new AssertionError(service.getName() + " not started");
    }

    private static long savedPings(String path) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.where(StatisticFailedConnection.class).findAll().stream()
                    .filter(saved -> path.equals(saved.getCustomDimension())).count();
        } finally {
            realm.close();
        }
    }

    /** The pings wait 20 s on their own threads before they are sent. */
    private static void waitForPings(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    @Test
    public void failedPingIsSavedAndResentOnNextStart() throws Exception {
        List<String> received = ContentServer.receivedStatistics();
        received.clear();
        int port = ContentServer.start(0).port(); // the server setUp started
        ContentServer.stop(); // no server: the ping's connection fails
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitForPings(() -> savedPings("list_data/splash") > 0);

        ContentServer.start(port); // back at the stored host (earlier tests' late pings go there too)
        Robolectric.buildIntentService(ExtractSavedStatisticService.class,
                started(app, ExtractSavedStatisticService.class)).create().handleIntent();
        waitForPings(() -> received.contains("list_data/splash") && savedPings("list_data/splash") == 0);
    }
}
