package io.welsania.atlas.activities.base;

import android.app.Activity;
import android.view.View;

import io.welsania.atlas.listeners.BrowserOpenListener;
import io.welsania.atlas.net.HandlerHolder;

/**
 * Closes the drawer, then opens the URL 300 ms later, after the drawer has had time to close.
 */
final class DelayedDrawerClickListener extends BrowserOpenListener implements Runnable {
    private DrawerActivity owner;
    private View view;

    public DelayedDrawerClickListener(final DrawerActivity owner, final String url, final String analyticsName, final String title, final Activity activity) {
        super(url, analyticsName, title, activity);
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        // Only the last tapped view is kept, and a second tap replaces the pending run.
        view = v;
        owner.drawerLayout.closeDrawers();
        // Handle the click once the drawer has had time to close
        HandlerHolder.getHandler().removeCallbacks(this);
        HandlerHolder.getHandler().postDelayed(this, 300);
    }

    @Override
    public final void run() {
        // Calls the inherited handler, not this class's onClick, so the drawer is not closed and
        // nothing is re-posted.
        super.onClick(view);
    }
}
