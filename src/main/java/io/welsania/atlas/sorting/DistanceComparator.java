/*
 * Orders NewsUnit items by straight-line distance from a fixed point given in the constructor,
 * nearest first, using each item's meta latitude and longitude; items missing that meta go last.
 */
package io.welsania.atlas.sorting;

import android.location.Location;

import io.welsania.atlas.models.news.NewsUnit;

import java.util.Comparator;

public final class DistanceComparator implements Comparator {
    private double latitude;
    private double longitude;

    /**
     * Reference point in degrees, kept for every comparison this instance makes.
     */
    public DistanceComparator(final double latitude, final double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final int compare(final Object lhs, final Object rhs) {
        // Raw Comparator: elements that are not NewsUnit throw ClassCastException from these
        // casts.
        return compareByDistance((NewsUnit) lhs, (NewsUnit) rhs);
    }

    private int compareByDistance(final NewsUnit lhs, final NewsUnit rhs) {
        // When a link in either item's prefs, outer, elements or meta chain is null, the item
        // lacking it sorts after the other, and two such items compare as equal.
        int result = 0;
        try {
            final double lhsLatitude = lhs.getPrefs().getOuter().getElements().getMeta().getLatitude();
            final double lhsLongitude = lhs.getPrefs().getOuter().getElements().getMeta().getLongitude();
            final double rhsLatitude = rhs.getPrefs().getOuter().getElements().getMeta().getLatitude();
            final double rhsLongitude = rhs.getPrefs().getOuter().getElements().getMeta().getLongitude();
            // Location.distanceBetween puts meters in slot 0 and may fill bearings in slots 1 and
            // 2, so three slots leave room for both; only slot 0 is compared.
            final float[] lhsResults = new float[3];
            Location.distanceBetween(latitude, longitude, lhsLatitude, lhsLongitude, lhsResults);
            final Float lhsDistance = lhsResults[0];
            final float[] rhsResults = new float[3];
            Location.distanceBetween(latitude, longitude, rhsLatitude, rhsLongitude, rhsResults);
            result = lhsDistance.compareTo(Float.valueOf(rhsResults[0]));
        } catch (Exception e) {
            // For example, lhs with meta and rhs without gives Boolean.compare(false, true) = -1;
            // if both have meta but something else threw, the result is 0.
            result = Boolean.compare(lacksMeta(lhs), lacksMeta(rhs));
        }
        return result;
    }

    private static boolean lacksMeta(final NewsUnit unit) {
        return unit.getPrefs() == null || unit.getPrefs().getOuter() == null || unit.getPrefs().getOuter().getElements() == null
                || unit.getPrefs().getOuter().getElements().getMeta() == null;
    }
}
