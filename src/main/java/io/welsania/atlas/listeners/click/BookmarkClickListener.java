/*
 * Toggles a news item's bookmark when its icon is tapped: the presence of the item's id in the
 * local news table decides whether the stored copy and its gallery are deleted or a detached copy
 * and its gallery are saved. The tapped view is then given the matching icon, a centred toast
 * reports the change, the optional adapter is refreshed and an "actionRefreshScreen" broadcast
 * goes out. setAdapter and setAlternateIcon must be called before the first click to take effect.
 */
package io.welsania.atlas.listeners.click;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import io.welsania.atlas.activities.CityguidesDescriptionActivity;
import io.welsania.atlas.activities.base.BaseActivity;
import io.welsania.atlas.adapter.NewsListAdapter;
import io.welsania.atlas.models.news.NewsUnit;
import io.welsania.atlas.nyc.R;

import java.sql.SQLException;

public final class BookmarkClickListener implements View.OnClickListener {

    private BaseActivity host;
    private NewsUnit unit;

    private NewsListAdapter adapter;
    /**
     * Picks the icon pair: true uses the add/remove bookmark drawables, false the active/unactive
     * star drawables.
     */
    private boolean alternateIcon = false;

    /**
     * Last toast shown by this listener, kept so a fast second tap replaces it instead of queueing
     * behind it.
     */
    private Toast toast;

    public BookmarkClickListener(NewsUnit unit, BaseActivity host) {
        this.unit = unit;
        this.host = host;
    }

    public final void setAdapter(NewsListAdapter adapter) {
        this.adapter = adapter;
    }

    public final void setAlternateIcon(boolean alternateIcon) {
        this.alternateIcon = alternateIcon;
    }

    @Override
    public final void onClick(View v) {
        try {
            String message;
            int iconResId;
            Dao<NewsUnit, String> dao = host.database.getNewsDao();

            // An existing row means the item is bookmarked, so this click removes it; otherwise it
            // adds it.
            if (dao.idExists(unit.getId())) {
                message = v.getContext().getString(R.string.bookmarks_removed);

                // The stored gallery is dropped only when the host is the description screen,
                // while adding stores it from any host.
                if (host instanceof CityguidesDescriptionActivity) {
                    unit.removeGalleryFromDatabase(host);
                }
                dao.delete(unit);
                iconResId = this.alternateIcon ? R.drawable.vector_bookmarks_add : R.drawable.vector_list_star_unactive;

            } else {
                message = v.getContext().getString(R.string.bookmarks_added);

                // The gallery is saved before the item row is created.
                unit.addGalleryToDatabase(host);
                // stored copy is detached from its news block
                NewsUnit storedCopy = new NewsUnit(unit);
                storedCopy.setNewsBlock(null);
                dao.createIfNotExists(storedCopy);
                iconResId = this.alternateIcon ? R.drawable.vector_bookmarks_remove : R.drawable.vector_list_star_active;
            }

            ((ImageView) v).setImageResource(iconResId);

            // If a query throws SQLException, control skips to the catch, so the icon, toast,
            // adapter and broadcast are all left unchanged.
            if (toast != null) toast.cancel();

            toast = Toast.makeText(v.getContext(), message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            v.getContext().sendBroadcast(new Intent("actionRefreshScreen"));

        } catch (SQLException e) {
            // The failure is only printed; the click then has no visible effect.
            e.printStackTrace();
        }
    }

}
