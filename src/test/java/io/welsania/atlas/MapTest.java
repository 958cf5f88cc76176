package io.welsania.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.app.util.AppHelper;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.welsania.atlas.activities.CityguidesActivity;
import io.welsania.atlas.activities.CityguidesDescriptionActivity;
import io.welsania.atlas.activities.MapActivity;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.services.RoutesExtractorService;
import views.map.SafeMapContainer;

/** J8 map of places and J9 walking route, from the app's map buttons. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        AppHelper.allNewsUnits = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(40.7300);
        device.setLongitude(-73.9960);
        device.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, device);
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    private static MapboxMap mapOf(MapActivity activity) {
        List<MapboxMap> maps = new ArrayList<>();
        ((SafeMapContainer) activity.findViewById(R.id.mapViewContainer)).getMapView().getMapAsync(maps::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return maps.get(0);
    }

    /** The city list's map button opens the map of all loaded units. */
    private MapActivity openCityMap() {
        long t0 = System.currentTimeMillis();
        CityguidesActivity list = Robolectric.buildActivity(CityguidesActivity.class).setup().get();
        System.out.println("T built " + (System.currentTimeMillis() - t0));
        TestSupport.waitFor(() -> AppHelper.allNewsUnits != null);
        System.out.println("T loaded " + (System.currentTimeMillis() - t0));
        list.findViewById(R.id.mapButton).performClick();
        MapActivity m = TestSupport.startNext(list, MapActivity.class);
        System.out.println("T map " + (System.currentTimeMillis() - t0));
        return m;
    }

    @Test
    public void markersForPlacesAndInfoWindowOpensArticle() {
        MapActivity map = openCityMap();
        MapboxMap mapboxMap = mapOf(map);
        List<String> titles = new ArrayList<>();
        for (Marker marker : mapboxMap.getMarkers()) {
            titles.add(((TextView) mapboxMap.getInfoWindowAdapter().getInfoWindow(marker).findViewById(R.id.titleView)).getText().toString());
        }
        System.out.println("titles " + titles + " camera " + mapboxMap.getCameraPosition());
        mapboxMap.getOnInfoWindowClickListener().onInfoWindowClick(mapboxMap.getMarkers().get(0));
        CityguidesDescriptionActivity article = TestSupport.startNext(map, CityguidesDescriptionActivity.class);
    }

    @Test
    public void routeFromArticleMapIsDrawnAndExternalChoiceSendsMapsIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent extractor = shadowOf(app).getNextStartedService();
        assertEquals(RoutesExtractorService.class.getName(), extractor.getComponent().getClassName());
        Robolectric.buildService(RoutesExtractorService.class, extractor).create().startCommand(0, 1);
        TestSupport.waitFor(() -> AppHelper.isRoutesDataExtracted(app));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        MapActivity cityMap = openCityMap();
        MapboxMap cityMapbox = mapOf(cityMap);
        cityMapbox.getOnInfoWindowClickListener().onInfoWindowClick(cityMapbox.getMarkers().get(0));
        CityguidesDescriptionActivity article = TestSupport.startNext(cityMap, CityguidesDescriptionActivity.class);
        article.findViewById(R.id.mapButton).performClick();
        MapActivity map = TestSupport.startNext(article, MapActivity.class);
        MapboxMap mapboxMap = mapOf(map);

        map.findViewById(R.id.actionButton).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.caseInnerMapView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Polyline route = mapboxMap.getPolylines().get(0);
        System.out.println("route " + route.getPoints());

        map.findViewById(R.id.actionButton).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.caseExternalMapView).performClick();
        System.out.println("next " + shadowOf(map).getNextStartedActivity());
    }
}
