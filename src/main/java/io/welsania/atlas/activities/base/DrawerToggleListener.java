/*
 * Click handler for the drawer button that flips the left drawer: it closes the drawer when
 * DrawerLayout reports it open and opens it otherwise, without any delay.
 */
package io.welsania.atlas.activities.base;

import android.view.View;

final class DrawerToggleListener implements View.OnClickListener {
    private DrawerActivity owner;

    DrawerToggleListener(final DrawerActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        if (owner.drawerLayout.isDrawerOpen(owner.leftDrawer)) {
            owner.drawerLayout.closeDrawer(owner.leftDrawer);
        } else {
            owner.drawerLayout.openDrawer(owner.leftDrawer);
        }
    }
}
