/*
 * Runs a drawer item's selection once the delay ends: drops any still-queued copy, calls
 * onSelected, then clears the stored tapped activity.
 */
package io.welsania.atlas.activities.base;

import io.welsania.atlas.net.HandlerHolder;

final class DelayedMenuAction implements Runnable {
    private DelayedMenuItem item;

    DelayedMenuAction(DelayedMenuItem item) {
        this.item = item;
    }
    @Override
    public final void run() {
        HandlerHolder.getHandler().removeCallbacks(item.delayedAction);
        item.onSelected();
        item.activity = null;
    }
}
