/*
 * Drawer entry that, once the drawer has closed and the delay in DelayedMenuItem has passed, opens
 * BookmarksActivity and passes menu position 1 so that screen can mark this entry as current.
 */
package io.welsania.atlas.activities.base;

import android.content.Intent;

import io.welsania.atlas.activities.BookmarksActivity;

final class BookmarksMenuItem extends DelayedMenuItem {
    private DrawerActivity owner;

    BookmarksMenuItem(final DrawerActivity owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    protected final Integer getPosition() {
        return 1;
    }

    @Override
    protected final void onSelected() {
        final Intent intent = new Intent(owner.getApplicationContext(), BookmarksActivity.class);
        intent.putExtra("extraMenuPosition", Integer.valueOf(1));
        owner.startActivity(intent);
    }
}
