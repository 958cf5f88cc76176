// Stand-in for the Mapbox Android SDK 4.x
// (com.mapbox.mapboxsdk.maps.widgets.MyLocationViewSettings): how the map shows the user's
// location (enabled, accuracy circle alpha, drawables).
package com.mapbox.mapboxsdk.maps.widgets;

import android.graphics.drawable.Drawable;

/**
 * This stub only stores each value for reading back; the real settings object applies each one to
 * the on-screen location view as soon as it is set.
 */
public final class MyLocationViewSettings {

    private boolean enabled;
    private int accuracyAlpha;
    private Drawable foregroundDrawable;
    private Drawable foregroundBearingDrawable;
    private Drawable backgroundDrawable;
    private int[] backgroundOffset;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAccuracyAlpha(int accuracyAlpha) {
        this.accuracyAlpha = accuracyAlpha;
    }

    public int getAccuracyAlpha() {
        return accuracyAlpha;
    }

    public void setForegroundDrawable(Drawable foregroundDrawable, Drawable foregroundBearingDrawable) {
        this.foregroundDrawable = foregroundDrawable;
        this.foregroundBearingDrawable = foregroundBearingDrawable;
    }

    public Drawable getForegroundDrawable() {
        return foregroundDrawable;
    }

    public Drawable getForegroundBearingDrawable() {
        return foregroundBearingDrawable;
    }

    public void setBackgroundDrawable(Drawable backgroundDrawable, int[] padding) {
        this.backgroundDrawable = backgroundDrawable;
        this.backgroundOffset = padding;
    }

    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public int[] getBackgroundOffset() {
        return backgroundOffset;
    }
}
