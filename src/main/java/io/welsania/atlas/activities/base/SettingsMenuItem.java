/*
 * Drawer entry that opens SettingsActivity after the shared drawer delay, passing menu position 2
 * as an extra; the same value from getPosition makes a tap do nothing while the owner's
 * menuPosition equals 2.
 */
package io.welsania.atlas.activities.base;

import android.content.Intent;

import io.welsania.atlas.activities.SettingsActivity;

final class SettingsMenuItem extends DelayedMenuItem {
    private DrawerActivity owner;

    SettingsMenuItem(final DrawerActivity owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    protected final Integer getPosition() {
        return 2;
    }

    @Override
    protected final void onSelected() {
        final Intent intent = new Intent(owner.getApplicationContext(), SettingsActivity.class);
        intent.putExtra("extraMenuPosition", Integer.valueOf(2));
        owner.startActivity(intent);
    }
}
