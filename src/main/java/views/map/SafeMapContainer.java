/*
 * Hosts a Mapbox map inside a FrameLayout and swaps it for a blank placeholder while the offline
 * download service runs. Callers store the saved state and the ready callback with
 * setMapCallbacks, then createMapView builds a SurfaceMapView that fills the frame, runs its
 * onCreate and requests the map. updateOfflineState tears that map down or rebuilds it, sharing
 * the blankShown flag with showBlankView to know which child is showing.
 */
package views.map;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import io.welsania.atlas.util.AppUtils;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.services.OfflineDownloaderService;

public class SafeMapContainer extends FrameLayout
{
	private Bundle savedState;
	private SurfaceMapView mapView;
	private OnMapReadyCallback mapReadyCallback;
	/**
	 * True from showBlankView until updateOfflineState sees the service stopped; only that method
	 * clears it.
	 */
	private boolean blankShown;

	public SafeMapContainer(Context context) {
		super(context);
	}

	public SafeMapContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SafeMapContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(21)
	public SafeMapContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public final MapView createMapView()
	{
		mapView = new SurfaceMapView(getContext());
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		mapView.setLayoutParams(layoutParams);
		addView(mapView);

		// Uses whatever state setMapCallbacks stored, so a map rebuilt when the service stops gets
		// that same state.
		mapView.onCreate(savedState);
		mapView.setStyleUrl("mapbox://styles/mapbox/streets-v9");
		mapView.getMapAsync(mapReadyCallback);

		return mapView;
	}

	/**
	 * Must be called before createMapView, which reads both fields; without it the map gets null
	 * state and a null callback.
	 */
	public final void setMapCallbacks(Bundle savedState, OnMapReadyCallback mapReadyCallback)
	{
		this.savedState = savedState;
		this.mapReadyCallback = mapReadyCallback;
	}

	public final MapView getMapView() {
		return mapView;
	}

	/**
	 * Shows a blank placeholder instead of the map while OfflineDownloaderService runs, and a new
	 * map once it stops. Each branch acts only on a change of state. The map shown when the
	 * service starts is destroyed, and getMapView returns null until the new map is built.
	 */
	public final void updateOfflineState()
	{
		if (AppUtils.isServiceRunning(getContext(), OfflineDownloaderService.class))
		{
			if (!blankShown) {
				if (mapView != null) {
					mapView.onDestroy();
					mapView = null;
				}
				removeAllViews();
				showBlankView();
			}
		}

		else if (blankShown)
		{
			blankShown = false;
			removeAllViews();
			createMapView();
		}
	}

	@SuppressLint("InflateParams")
	public final void showBlankView()
	{
		blankShown = true;
		// Inflated without a parent, so the layout root's own layout attributes are ignored;
		// existing children are left in place.
		addView(LayoutInflater.from(getContext()).inflate(R.layout.part_map_blank, null));
	}
}
