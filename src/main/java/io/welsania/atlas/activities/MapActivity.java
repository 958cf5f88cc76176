/*
 * Shows the units handed over in the static AppHelper.newsUnits list as pin markers on a Mapbox
 * map, and frames the camera around them and the user when the user is nearby. onCreate sets up
 * the map container, which shows a blank view while the offline downloader service runs. It also
 * loads a GraphHopper routing graph in the background when route data exists, and sets up the
 * location and route buttons. onMapReady takes the static list and clears it, then fills
 * unitsById. The info window and its click use that map to turn a marker title back into its unit.
 * When the user's location changes, the route to the selected marker can be computed again.
 */
package io.welsania.atlas.activities;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.util.AppHelper;
import com.graphhopper.GraphHopper;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import io.welsania.atlas.activities.base.DrawerActivity;
import io.welsania.atlas.listeners.click.DescriptionLinkClickListener;
import io.welsania.atlas.models.news.News;
import io.welsania.atlas.models.news.NewsUnit;
import io.welsania.atlas.net.HandlerHolder;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.receivers.MapRefreshReceiver;
import io.welsania.atlas.services.OfflineDownloaderService;
import io.welsania.atlas.tasks.BackgroundTask;
import io.welsania.atlas.util.AppRaterHelper;
import io.welsania.atlas.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

import views.map.SafeMapContainer;

/**
 * The activity is its own map-ready callback, info window adapter, info window click handler and
 * location listener.
 */
public class MapActivity extends DrawerActivity implements MapboxMap.InfoWindowAdapter, MapboxMap.OnInfoWindowClickListener, MapboxMap.OnMyLocationChangeListener, OnMapReadyCallback {

    /**
     * Set in onMapReady before the adapter and listeners are attached, so getInfoWindow always
     * finds it assigned.
     */
    MapboxMap mapboxMap;
    /**
     * Assigned on a background task in onCreate, so it stays null until loading ends. It also
     * stays null when no route data has been extracted.
     */
    GraphHopper graphHopper;
    Polyline routePolyline;

    /**
     * Set only when exactly one unit was handed over; location changes compute the route to this
     * marker.
     */
    Marker selectedMarker;
    /**
     * Time in ms of the last route request. It starts at 0, so the first update that qualifies
     * always passes the 3 s check.
     */
    private long lastLocationUpdate;
    SafeMapContainer mapContainer;
    /**
     * Must be true before location changes will compute the route again.
     */
    boolean routeDrawn;
    private MapRefreshReceiver mapReceiver;
    /**
     * Keyed by unit id, which is also each marker's title.
     */
    private HashMap<String, NewsUnit> unitsById = new HashMap<>();

    /**
     * Used by hideFadeRunnable to load the fade-out animation.
     */
    Context context;

    @Nullable
    @Override
    public View getInfoWindow(@NonNull Marker marker) {

        View infoWindowView = getLayoutInflater().inflate(R.layout.part_map_info_window, null);
        NewsUnit unit = unitsById.get(marker.getTitle());

        Location myLocation = mapboxMap.getMyLocation();
        if (myLocation != null) {
            // The distance label is measured from this copy of the user's position.
            LatLng locationLatLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            Location userLocation = new Location("");
            userLocation.setLatitude(locationLatLng.getLatitude());
            userLocation.setLongitude(locationLatLng.getLongitude());

            TextView descView = infoWindowView.findViewById(R.id.descView);
            descView.setVisibility(View.GONE);

            // The address line needs meta to be present and the address to be non-empty; otherwise
            // descView stays GONE.
            if (unit.getPrefs().getOuter().getElements().getMeta() != null && !TextUtils.isEmpty(unit.getPrefs().getOuter().getElements().getMeta().getAddress())) {
                String address = unit.getPrefs().getOuter().getElements().getMeta().getAddress();
                SpannableStringBuilder builder = new SpannableStringBuilder(address);

                // The distance is added only when the unit's outer prefs hold a location and a
                // label can be made.
                if (unit.isOuterPrefsContainsLocation() && AppUtils.getDistanceLabel(this, userLocation, unit) != null) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_grey_color));
                    builder.append(" ").append(" ").append("·").append(" ").append(" ").append(AppUtils.getDistanceLabel(this, userLocation, unit));
                    // Example: the address "5 Main St" has 9 characters, so the grey span runs
                    // from 9 to the end. It covers the separator and the distance, and leaves the
                    // address in the default colour.
                    builder.setSpan(colorSpan, address.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                descView.setVisibility(View.VISIBLE);
                descView.setText(builder);
            }
        }

        ImageView imageView = infoWindowView.findViewById(R.id.mapImageView);

        if (unit.innerPrefsIsNeedShowImage()) {

            // A local image file is used when it exists; otherwise the image is loaded from its
            // URL.
            if (unit.innerPrefsGetImageUrlFile(this) != null && unit.innerPrefsGetImageUrlFile(this).exists()) {
                AppHelper.getPicasso(this)
                        .load(unit.innerPrefsGetImageUrlFile(this))
                        .into(imageView);
            }
            else {
                AppHelper.getPicasso(this)
                        .load(unit.innerPrefsGetImageUrl(this))
                        .into(imageView);
            }
        }
        else {
            imageView.setVisibility(View.GONE);
        }

        ((TextView) infoWindowView.findViewById(R.id.titleView)).setText(unit.getTitle());

        return infoWindowView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map_layout);

        if (getIntent().getStringExtra("extraTitle") == null) {
            setHeaderTitle(AppHelper.getCityName(this));
        }
        else {
            setHeaderTitle(getIntent().getStringExtra("extraTitle"));
        }

        context = this;

        mapContainer = findViewById(R.id.mapViewContainer);

        // The receiver is created here, registered in onResume and unregistered in onPause.
        mapReceiver = new MapRefreshReceiver(mapContainer);
        mapContainer.setMapCallbacks(savedInstanceState, this);

        // While the offline downloader runs, no map view is created. A blank view is shown and the
        // fade overlay is hidden at once, so the lifecycle methods below must allow a null map
        // view.
        if (!AppUtils.isServiceRunning(this, OfflineDownloaderService.class)) {
            mapContainer.createMapView();
        }
        else {
            findViewById(R.id.fadeView).setVisibility(View.GONE);
            mapContainer.showBlankView();
        }

        // The routing graph is loaded off the main thread. Until it finishes, graphHopper is null.
        if (AppHelper.isRoutesDataExtracted(getApplicationContext())) {
            AppUtils.executeAsyncTask(new BackgroundTask() {

                @Override
                protected void doWork() throws Exception {
                    graphHopper = new GraphHopper().forMobile();
                    graphHopper.load(AppUtils.getFilesDirectoryPath(getApplicationContext()) + "routes");
                }
            });
        }

        AppRaterHelper.setupImageButton(this, R.id.mapButton, 0, new CenterOnLocationClickListener(this), false);
        ((ImageView) findViewById(R.id.mapButton)).setImageDrawable(AppUtils.getTintedDrawable(this, R.drawable.icon_my_location_map, R.color.text_and_icons));

        // The route button appears only when exactly one unit was handed over, the same case in
        // which onMapReady sets selectedMarker.
        if (AppHelper.newsUnits != null && AppHelper.newsUnits.size() == 1) {
            AppRaterHelper.setupImageButton(this, R.id.actionButton, 0, new MapPopupClickListener(this), false);
            ((ImageView) findViewById(R.id.actionButton)).setImageDrawable(AppUtils.getTintedDrawable(this, R.drawable.icon_build_route, R.color.text_and_icons));
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // The map view may be missing because it was not created while the downloader ran; the
        // null check covers that.
        if (mapContainer.getMapView() != null) {
            mapContainer.getMapView().onDestroy();
        }
    }

    @Override
    public boolean onInfoWindowClick(@NonNull Marker marker) {

        NewsUnit unit = unitsById.get(marker.getTitle());
        // Tapping an info window opens the unit through the same link handler used for
        // descriptions, with no view passed.
        DescriptionLinkClickListener clickListener = new DescriptionLinkClickListener(((News) getIntent().getSerializableExtra("extraDataNews")), ((News) getIntent().getSerializableExtra("extraDataUnderTheSun")), unit, this, 0, null);
        clickListener.onClick(null);

        return true;
    }

    @Override
    public void onLowMemory() {

        super.onLowMemory();

        if (mapContainer.getMapView() != null) {
            mapContainer.getMapView().onLowMemory();
        }
    }

    /**
     * Posted 1.1 s after the map is ready, and only if the fade overlay is still showing.
     */
    private Runnable hideFadeRunnable = new Runnable() {

        @Override
        public void run() {

            findViewById(R.id.fadeView).setVisibility(View.GONE);
            findViewById(R.id.fadeView).startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
        }
    };

    @Override
    public void onMapReady(MapboxMap mapboxMap) {

        this.mapboxMap = mapboxMap;

        // The static list is cleared once it has been used, so a later call that finds it null
        // closes the activity.
        if (AppHelper.newsUnits == null) {
            finish();
            return;
        }

        if (findViewById(R.id.fadeView).getVisibility() != View.GONE) {
            HandlerHolder.getHandler().postDelayed(hideFadeRunnable, 1100);
        }

        AppUtils.setupMyLocation(this, mapboxMap);

        int markerCounter = 0;
        // The list is copied and then cleared, so these units are taken only once.
        ArrayList<NewsUnit> localUnits = new ArrayList<>(AppHelper.newsUnits);
        AppHelper.newsUnits = null;

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        Location myLocation = mapboxMap.getMyLocation();
        LatLng myLocationLatLng = null;
        // The last point that joined the bounds: the camera's target when it is the only one.
        LatLng lastIncluded = null;

        // A latitude or longitude of exactly 0 counts as no location.
        if (myLocation != null && myLocation.getLatitude() != 0 && myLocation.getLongitude() != 0) {
            myLocationLatLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());

            // firstUnit stays null when no unit has coordinates.
            NewsUnit firstUnit = null;
            for (NewsUnit newsUnit : localUnits) {
                if (newsUnit.getInnerLatLng() != null) {
                    firstUnit = newsUnit;
                    break;
                }
            }

            // distanceBetween writes the distance in metres to index 0. With three slots it also
            // writes the start and end bearings.
            float[] distance = new float[3];
            if (firstUnit != null)
                Location.distanceBetween(myLocation.getLatitude(), myLocation.getLongitude(), firstUnit.getInnerLatLng().getLatitude(), firstUnit.getInnerLatLng().getLongitude(), distance);

            // The user's position joins the bounds only when it is within 100 km of the first place
            if (firstUnit != null && ((int) distance[0]) <= 100000) {
                boundsBuilder.include(myLocationLatLng);
                lastIncluded = myLocationLatLng;
                // markerCounter counts points in the bounds, so the user's position counts too.
                markerCounter++;
            }
        }

        for (NewsUnit unit : localUnits) {

            // Units without coordinates, or whose inner layout is not "place", get no marker and
            // do not join the bounds.
            if (unit.getInnerLatLng() == null || !unit.getPrefs().getInner().getLayout().equals("place")) {
                continue;
            }

            boundsBuilder.include(unit.getInnerLatLng());
            lastIncluded = unit.getInnerLatLng();


            IconFactory iconFactory = IconFactory.getInstance(this);
            Drawable iconDrawable = VectorDrawableCompat.create(getResources(), R.drawable.vector_map_pin, null);
            Icon icon = iconFactory.fromDrawable(iconDrawable);

            // The title holds the unit id, which the info window callbacks use to look up the
            // unit.
            Marker marker = mapboxMap.addMarker(new MarkerOptions()
                    .icon(icon)
                    .title(unit.getId())
                    .position(unit.getInnerLatLng()));

            // This checks the number of units handed over, not the number of markers drawn.
            if (localUnits.size() == 1) {
                selectedMarker = marker;
            }

            unitsById.put(unit.getId(), unit);

            markerCounter++;
        }

        CameraUpdate cameraUpdate = null;
        // Two or more points are framed as bounds with padding. Otherwise the camera zooms to 12
        // on the only point, or on the first unit's coordinates; without either it stays.
        LatLng target = lastIncluded != null ? lastIncluded : localUnits.get(0).getInnerLatLng();
        // Example: the user within 100 km plus one place gives 2, so both are framed. One place
        // and no user gives 1, so the camera zooms to 12 on that place.
        if (markerCounter > 1) {
            // The padding is a pixel size from a dimension resource.
            int padding = getResources().getDimensionPixelSize(R.dimen.margin_40);
            cameraUpdate = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), padding);
        }
        else if (target != null) {
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(target, 12.0f);
        }

        if (cameraUpdate != null)
            mapContainer.getMapView().postDelayed(new MapCameraAnimateRunnable(this, cameraUpdate), 1000);

        // The callbacks are attached only after every marker is in unitsById, so each lookup finds
        // its unit.
        mapboxMap.setInfoWindowAdapter(this);
        mapboxMap.setOnInfoWindowClickListener(this);
        mapboxMap.setOnMyLocationChangeListener(this);
    }

    @Override
    public void onMyLocationChange(@Nullable Location location) {
        // Routes are recomputed at most once per 3 s, only for a selected marker and once
        // routeDrawn is set.
        if (location != null && selectedMarker != null && lastLocationUpdate < System.currentTimeMillis() - 3000 && routeDrawn) {

            LatLng locationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            AppUtils.executeAsyncTask(new RouteTask(this, locationLatLng, selectedMarker.getPosition(), false));

            // The time is taken when the route task starts, not when it finishes.
            lastLocationUpdate = System.currentTimeMillis();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mapContainer.getMapView() != null) {
            mapContainer.getMapView().onPause();
        }

        AppUtils.unregisterReceiverSafely(this, mapReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The offline state is refreshed before the map view resumes.
        mapContainer.updateOfflineState();

        if (mapContainer.getMapView() != null) {
            mapContainer.getMapView().onResume();
        }

        // The map receiver only listens while the screen is in the foreground.
        AppUtils.reregisterReceiver(this, mapReceiver, new IntentFilter("actionResumeMap"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        if (mapContainer.getMapView() != null) {
            mapContainer.getMapView().onSaveInstanceState(outState);
        }
    }
}
