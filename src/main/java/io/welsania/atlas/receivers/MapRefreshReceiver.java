package io.welsania.atlas.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import views.map.SafeMapContainer;

/**
 * On "actionResumeMap" (sent when the offline download ends) the container swaps its blank
 * placeholder back for a map.
 */
public final class MapRefreshReceiver extends BroadcastReceiver {
    private SafeMapContainer mapContainer;

    public MapRefreshReceiver(SafeMapContainer mapContainer) {
        this.mapContainer = mapContainer;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        mapContainer.updateOfflineState();
    }
}
