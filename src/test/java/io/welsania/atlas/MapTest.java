/*
 * Runs MapActivity, opened from the city list or from an article, and reads markers, camera,
 * polylines and started intents from the MapboxMap that mapOf collects after idling the looper.
 * setUp clears the static unit list and places the device at a fixed GPS fix, so each test reloads
 * units from the server and measures from the same point. The tests cover markers and the info
 * window, units without coordinates, the walking route built from extracted routes data with
 * rerouting and a distance limit, a blank map while the offline downloader runs, and a map created
 * on a TextureView.
 */
package io.welsania.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.app.util.AppHelper;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.welsania.atlas.activities.CityguidesActivity;
import io.welsania.atlas.activities.CityguidesDescriptionActivity;
import io.welsania.atlas.activities.MapActivity;
import io.welsania.atlas.models.news.NewsUnit;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.services.OfflineDownloaderService;
import io.welsania.atlas.services.RoutesExtractorService;
import views.map.SafeMapContainer;
import views.map.SurfaceMapView;

/** J8 map of places and J9 walking route, opened from the app's map buttons. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startServer();
        // The static list outlives a test in the same process; clearing it makes openCityMap's
        // wait see this test's load rather than an earlier one.
        AppHelper.allNewsUnits = null;
        placeDevice(40.7300, -73.9960);
    }

    private void placeDevice(double lat, double lon) {
        // Only the GPS provider's last known location is set, with the current time as its fix
        // time.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location(lat, lon));
    }

    private static Location location(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** The map the stand-in hands out, after onMapReady and the camera move 1 s later. */
    private static MapboxMap mapOf(MapActivity activity) {
        // getMapAsync hands the map to a callback, so it is collected into a list. The 2 s idle
        // outlasts the 1 s delay, and get(0) throws if no callback ran.
        List<MapboxMap> maps = new ArrayList<>();
        ((SafeMapContainer) activity.findViewById(R.id.mapViewContainer)).getMapView().getMapAsync(maps::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return maps.get(0);
    }

    /** The city list's map button, with the units loaded from the server. */
    private MapActivity openCityMap() {
        // Waiting for AppHelper.allNewsUnits means the map button is pressed only after the units
        // have loaded.
        CityguidesActivity list = Robolectric.buildActivity(CityguidesActivity.class).setup().get();
        TestSupport.waitFor(() -> AppHelper.allNewsUnits != null);
        list.findViewById(R.id.mapButton).performClick();
        return TestSupport.startNext(list, MapActivity.class);
    }

    /**
     * The action button opens a popup, and the view with the given id picks the map mode. The idle
     * lets the work that click posts finish.
     */
    private void chooseInPopup(MapActivity map, int choice) {
        map.findViewById(R.id.actionButton).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void placesGetMarkersAndInfoWindowOpensArticle() {
        MapActivity map = openCityMap();
        MapboxMap mapboxMap = mapOf(map);
        List<String> ids = new ArrayList<>();
        for (Marker marker : mapboxMap.getMarkers()) {
            ids.add(marker.getTitle());
        }
        // Markers carry the unit URL as title, in the order of the loaded list; the first one, the
        // park, is used for the info window and the article.
        assertEquals(Arrays.asList("atlas/nyc/place/washington-square-park", "atlas/nyc/place/tenth-street-bookshop",
                "atlas/nyc/place/bleecker-corner-cafe"), ids);
        Marker park = mapboxMap.getMarkers().get(0);
        View window = mapboxMap.getInfoWindowAdapter().getInfoWindow(park);
        assertEquals("Washington Square Park", ((TextView) window.findViewById(R.id.titleView)).getText().toString());
        assertTrue(((TextView) window.findViewById(R.id.descView)).getText().toString().startsWith("Washington Square, New York, NY 10012  ·  1"));

        // The map button recentres on the setUp fix 40.7300, -73.9960 at zoom 12.
        map.findViewById(R.id.mapButton).performClick();
        assertEquals(new LatLng(40.7300, -73.9960), mapboxMap.getCameraPosition().target);
        assertEquals(12, mapboxMap.getCameraPosition().zoom, 0);

        mapboxMap.getOnInfoWindowClickListener().onInfoWindowClick(park);
        CityguidesDescriptionActivity article = TestSupport.startNext(map, CityguidesDescriptionActivity.class);
        // The article receives the whole NewsUnit as extraData1, and its URL must match the first
        // marker's title.
        assertEquals(ids.get(0), ((NewsUnit) article.getIntent().getSerializableExtra("extraData1")).getUrl());
    }

    /** Units from the loaded list, by the end of their address. */
    private static NewsUnit unit(String name) {
        // Linear search by URL suffix over the loaded list; a name with no match fails the test
        // with the name as message.
        for (NewsUnit unit : AppHelper.allNewsUnits) {
            if (unit.getUrl().endsWith(name)) {
                return unit;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void unitsWithoutCoordinatesOpenTheMapAndTheOnlyPlaceIsTheCameraTarget() {
        // Opening and finishing the city map only fills AppHelper.allNewsUnits. The later maps are
        // built after AppHelper.newsUnits is set directly.
        openCityMap().finish();
        NewsUnit article = unit("morning-in-the-village"), park = unit("washington-square-park");
        AppHelper.newsUnits = new ArrayList<>(Collections.singletonList(article));
        // An article without coordinates still opens a map, just with no markers.
        assertTrue(mapOf(Robolectric.buildActivity(MapActivity.class).setup().get()).getMarkers().isEmpty());

        // With no last known fix, and a single placed unit among the two, the camera must target
        // that unit's inner coordinates.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        AppHelper.newsUnits = new ArrayList<>(Arrays.asList(article, park));
        MapboxMap mapboxMap = mapOf(Robolectric.buildActivity(MapActivity.class).setup().get());
        assertEquals(1, mapboxMap.getMarkers().size());
        assertEquals(park.getInnerLatLng(), mapboxMap.getCameraPosition().target);
    }

    @Test
    public void walkingRouteIsDrawnFromRoutesDataAndExternalChoiceSendsMapsIntent() {
        Intent extractor = shadowOf(app).getNextStartedService(); // started by CustomApplication
        assertEquals(RoutesExtractorService.class.getName(), extractor.getComponent().getClassName());
        // Running the start command builds the routes data, and waitFor blocks until AppHelper
        // reports it extracted.
        Robolectric.buildService(RoutesExtractorService.class, extractor).create().startCommand(0, 1);
        TestSupport.waitFor(() -> AppHelper.isRoutesDataExtracted(app));
        // With Runnable::run as executor, each paused AsyncTask executes on the thread that
        // submits it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // graph loaded before the route task runs

        MapActivity cityMap = openCityMap(); // the park's article, then its map button
        MapboxMap cityMapbox = mapOf(cityMap);
        cityMapbox.getOnInfoWindowClickListener().onInfoWindowClick(cityMapbox.getMarkers().get(0));
        CityguidesDescriptionActivity article = TestSupport.startNext(cityMap, CityguidesDescriptionActivity.class);
        article.findViewById(R.id.mapButton).performClick();
        MapActivity map = TestSupport.startNext(article, MapActivity.class);
        MapboxMap mapboxMap = mapOf(map);

        // Inner mode draws the route as the first polyline. It needs more than two points, and its
        // end must lie within 1e-4 degrees of 40.7310, -73.9970, just north-west of the device.
        chooseInPopup(map, R.id.caseInnerMapView);
        List<LatLng> route = mapboxMap.getPolylines().get(0).getPoints();
        assertTrue(route.size() > 2);
        assertEquals(40.7310, route.get(route.size() - 1).getLatitude(), 1e-4);
        assertEquals(-73.9970, route.get(route.size() - 1).getLongitude(), 1e-4);

        // External mode starts a view intent carrying the fix as saddr and the destination as
        // daddr, both printed as Java doubles, so 40.7300 appears as 40.73.
        chooseInPopup(map, R.id.caseExternalMapView);
        assertEquals("http://maps.google.com/maps?saddr=40.73,-73.996&daddr=40.731,-73.997",
                shadowOf(map).getNextStartedActivity().getDataString());

        // A location change reroutes by replacing the polyline, not adding one: one line remains,
        // with points that differ from the first route.
        mapboxMap.getOnMyLocationChangeListener().onMyLocationChange(location(40.7290, -73.9940));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mapboxMap.getPolylines().size());
        assertNotEquals(route, mapboxMap.getPolylines().get(0).getPoints());

        placeDevice(51.5072, -0.1276); // farther than 100 km
        // From this fix the inner route fails, and the failure text must be the latest toast.
        chooseInPopup(map, R.id.caseInnerMapView);
        assertEquals(app.getString(R.string.toast_route_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapIsBlankWhileOfflineDataDownloadsAndComesBackAfter() {
        // Listing OfflineDownloaderService among the ActivityManager's running services makes the
        // downloader look active, so the container holds no MapView.
        ActivityManager.RunningServiceInfo downloader = new ActivityManager.RunningServiceInfo();
        downloader.service = new ComponentName(app, OfflineDownloaderService.class);
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setServices(Collections.singletonList(downloader));
        MapActivity map = openCityMap();
        assertNull(((SafeMapContainer) map.findViewById(R.id.mapViewContainer)).getMapView());

        // Clearing the list and sending the actionResumeMap broadcast brings the map back with all
        // three markers.
        shadowOf(manager).setServices(Collections.emptyList());
        app.sendBroadcast(new Intent("actionResumeMap"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, mapOf(map).getMarkers().size());

        // a download started while the map is shown: on resume the shown map is destroyed
        MapView shown = ((SafeMapContainer) map.findViewById(R.id.mapViewContainer)).getMapView();
        // The shown MapView was kept just above, so it can still be asked for a map after the
        // container lets it go.
        shadowOf(manager).setServices(Collections.singletonList(downloader));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(map);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(map);
        List<MapboxMap> maps = new ArrayList<>();
        // Even after idling, the kept view's getMapAsync delivers nothing.
        shown.getMapAsync(maps::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(maps.isEmpty()); // a destroyed map hands out no map
        assertNull(((SafeMapContainer) map.findViewById(R.id.mapViewContainer)).getMapView());
    }

    @Test
    public void mapOnATextureViewIsCreated() {
        // The view's children are swapped for a single TextureView before onCreate(null); the test
        // passes if onCreate returns without throwing.
        SurfaceMapView textureMap = new SurfaceMapView(app);
        textureMap.removeAllViews();
        textureMap.addView(new TextureView(app));
        textureMap.onCreate(null);
    }
}
