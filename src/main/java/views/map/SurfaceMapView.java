/*
 * A Mapbox map view that, once created, finds its own drawing surface and adjusts it: before
 * Nougat it clears the view and surface backgrounds to transparent, and for a SurfaceView it picks
 * a pixel format and sets it on the holder. Destroying it also runs the map's low-memory release,
 * with any throwable from that step printed and swallowed.
 */
package views.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.mapbox.mapboxsdk.maps.MapView;

public final class SurfaceMapView extends MapView
{
	private static final boolean supportsJellyBean = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN);
	private static final boolean supportsJellyBeanMr1 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1);
	private static final boolean isBeforeNougat = (Build.VERSION.SDK_INT < Build.VERSION_CODES.N);

	/**
	 * -1 means no format has been chosen yet for this instance.
	 */
	private int surfaceFormat = -1;

	public SurfaceMapView(@NonNull Context context) {
		super(context);
	}

	/**
	 * Depth-first search that descends into each child group before testing the child itself,
	 * returning the first SurfaceView or, from Jelly Bean, TextureView found; null when the tree
	 * holds none.
	 */
	private View findSurfaceView(ViewGroup view)
	{
		for (int i = 0, count = view.getChildCount(); i < count; i++) {
			final View child = view.getChildAt(i);

			if (child instanceof ViewGroup) {
				final View sub = findSurfaceView((ViewGroup) child);

				if (sub != null) {
					return sub;
				}
			}

			if (child instanceof SurfaceView || supportsJellyBean && child instanceof TextureView) {
				return child;
			}
		}

		return null;
	}

	// Lifecycle
	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		View surfaceView = findSurfaceView(this);

		if (isBeforeNougat)
		{
			setBackgroundColor(Color.TRANSPARENT);

			if (surfaceView == null) {
				return;
			}

			surfaceView.setBackgroundColor(Color.TRANSPARENT);
		}

		// Only a SurfaceView has a holder to take the format; with no surface or a TextureView,
		// setup stops here on any API level.
		if (!(surfaceView instanceof SurfaceView)) {
			return;
		}

		SurfaceHolder holder = ((SurfaceView)surfaceView).getHolder();

		// From API 17 this is always RGBA_8888; below it, the display format is used if it carries
		// alpha, and RGB_565 otherwise.
		if (surfaceFormat == -1)
		{
			if (supportsJellyBeanMr1) {
				surfaceFormat = PixelFormat.RGBA_8888;
			} else {
				int displayFormat = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getPixelFormat();

				if (PixelFormat.formatHasAlpha(displayFormat)) {
					surfaceFormat = displayFormat;
				} else {
					surfaceFormat = PixelFormat.RGB_565;
				}
			}
		}

		holder.setFormat(surfaceFormat);
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();

		try {
			super.onLowMemory();
		} catch (Exception | Error e) {
			e.printStackTrace();
		}
	}
}
