package io.welsania.atlas;

public enum AnalyticsTracker {
    // Use a tracker from GoogleAnalytics.
    APP_TRACKER(0);

    AnalyticsTracker(int id) {
    }
}
