/*
 * Drawer entry for the city guides screen: tapping it while a CityguidesActivity is showing
 * refreshes the owner by calling its onResume, and from any other screen it raises the shared exit
 * flag and closes the owner.
 */
package io.welsania.atlas.activities.base;

import io.welsania.atlas.activities.CityguidesActivity;

final class CityguidesMenuItem extends DelayedMenuItem {
    private DrawerActivity owner;
    private int position = 0;

    public CityguidesMenuItem(final DrawerActivity owner, final int position) {
        super(owner);
        this.owner = owner;
    }

    @Override
    protected final Integer getPosition() {
        return position;
    }

    @Override
    protected final void onSelected() {
        if (activity instanceof CityguidesActivity) {
            owner.onResume();
        } else {
            DrawerActivity.exitRequested = true;
            // Otherwise this screen is finished after setting exitRequested.
            owner.finish();
        }
    }
}
