/*
 * Passes a map-button click on the bookmarks screen to the shared map click handling, after giving
 * that handler the two news objects from the screen's intent and the screen's units.
 */
package io.welsania.atlas.activities;

import android.app.Activity;
import android.view.View;

import io.welsania.atlas.listeners.MapClickListener;
import io.welsania.atlas.models.news.News;

final class BookmarksClickListener extends MapClickListener {

    private BookmarksActivity bookmarksActivity;

    BookmarksClickListener(BookmarksActivity activity, Activity hostActivity) {
        super(hostActivity, null);
        bookmarksActivity = activity;
    }

    @Override
    public final void onClick(View view) {

        // The extras and the unit list are read again on each click, so the handler gets whatever
        // they hold at that moment.
        setNewsData(((News) bookmarksActivity.getIntent().getSerializableExtra("extraDataNews")), ((News) bookmarksActivity.getIntent().getSerializableExtra("extraDataUnderTheSun")), bookmarksActivity.newsUnits);

        super.onClick(view);
    }
}
