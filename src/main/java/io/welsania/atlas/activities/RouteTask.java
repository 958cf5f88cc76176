/*
 * Computes a walking route between two points with the activity's GraphHopper instance and draws
 * it on the map. onPreExecute removes the previous route line, doWork asks GraphHopper for the
 * best path, and onFinished adds that path as a polyline and, when fitBounds is set, schedules a
 * camera move that frames the marker and the current location.
 */
package io.welsania.atlas.activities;

import android.support.v4.content.ContextCompat;

import com.graphhopper.GHRequest;
import com.graphhopper.GHResponse;
import com.graphhopper.PathWrapper;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import io.welsania.atlas.nyc.R;
import io.welsania.atlas.tasks.BackgroundTask;

final class RouteTask extends BackgroundTask {

    private MapActivity activity;
    private LatLng start;
    private LatLng end;

    /**
     * Written by doWork and read by onFinished; stays null when graphHopper is null, and then
     * nothing is drawn.
     */
    private PathWrapper route;
    /**
     * When true, the camera is moved after drawing so both ends of the route are in view.
     */
    private boolean fitBounds;

    RouteTask(MapActivity activity, LatLng start, LatLng end, boolean fitBounds) {
        this.activity = activity;
        this.start = start;
        this.end = end;
        this.fitBounds = fitBounds;
    }

    @Override
    protected final void doWork() throws Exception {
        if (activity.graphHopper != null) {
            // astarbi selects bidirectional A* search, and foot selects the walking profile.
            GHRequest request = new GHRequest(start.getLatitude(), start.getLongitude(),
                    end.getLatitude(), end.getLongitude()).setAlgorithm("astarbi").setVehicle("foot");
            // Turn instructions are switched off because only the path points are used.
            request.getHints().put("instructions", "false");
            GHResponse response = activity.graphHopper.route(request);
            // getBest picks the best of the returned paths; errors are checked later with
            // hasErrors.
            route = response.getBest();
        }
    }

    @Override
    protected final void onFinished() throws Exception {
        if (route != null && !route.hasErrors()) {
            activity.routeDrawn = true;
            PolylineOptions polylineOptions = new PolylineOptions()
                    .color(ContextCompat.getColor(activity.context, R.color.brand_accent))
                    .width(activity.getResources().getDimensionPixelSize(R.dimen.margin_1));
            // Each path point becomes a polyline vertex in order; the point count is read once
            // before the loop.
            for (int i = 0, size = route.getPoints().size(); i < size; i++) {
                polylineOptions.add(new LatLng(route.getPoints().getLat(i),
                        route.getPoints().getLon(i)));
            }
            // The polyline is kept so the next task's onPreExecute can remove it.
            activity.routePolyline = activity.mapboxMap.addPolyline(polylineOptions);
            // Framing uses the selected marker and the live location at finish time, not the start
            // and end passed in.
            if (activity.mapboxMap.getMyLocation() != null && activity.selectedMarker != null && fitBounds) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(activity.selectedMarker.getPosition());
                builder.include(new LatLng(activity.mapboxMap.getMyLocation().getLatitude(),
                        activity.mapboxMap.getMyLocation().getLongitude()));
                // margin_40 pixels of padding keep both points away from the map edges.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                        builder.build(), activity.getResources().getDimensionPixelSize(R.dimen.margin_40));
                // The camera move runs 1000 ms later through the map view's message queue.
                activity.mapContainer.getMapView().postDelayed(new MapCameraAnimateRunnable(activity, cameraUpdate), 1000);
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Removing the old line before routing means at most one route is shown at a time.
        if (activity.routePolyline != null) {
            activity.routePolyline.remove();
        }
    }

}
