/*
 * Asks the guides activity to load news, passing null normally and false while the activity is
 * restoring.
 */
package io.welsania.atlas.activities;

final class CityguidesPanelRunnable implements Runnable {

    private CityguidesActivity activity;

    CityguidesPanelRunnable(CityguidesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.restoring) {
            activity.loadNews(null);
        } else {
            activity.loadNews(false);
        }
    }

}
