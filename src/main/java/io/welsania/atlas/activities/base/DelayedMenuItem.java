/*
 * Base for drawer entries that act only after the drawer closes: onClick closes the drawer,
 * records the tapped view's activity, and unless the entry is already the current screen posts its
 * DelayedMenuAction 300 ms later, which calls the subclass's onSelected.
 */
package io.welsania.atlas.activities.base;

import android.app.Activity;
import android.view.View;

import io.welsania.atlas.net.HandlerHolder;

abstract class DelayedMenuItem implements View.OnClickListener {
    private DrawerActivity owner;
    protected Activity activity;

    DelayedMenuItem(final DrawerActivity owner) {
        this.owner = owner;
        delayedAction = new DelayedMenuAction(this);
    }

    @Override
    public void onClick(final View v) {
        owner.drawerLayout.closeDrawers();
        activity = (Activity) v.getContext();
        // Do nothing when this item is the current screen; otherwise act after the drawer has closed
        if (getPosition() == null || owner.menuPosition == null || !owner.menuPosition.equals(getPosition())) {
            HandlerHolder.getHandler().postDelayed(delayedAction, 300);
        }
    }

    Runnable delayedAction;

    protected abstract Integer getPosition();
    protected abstract void onSelected();
}
