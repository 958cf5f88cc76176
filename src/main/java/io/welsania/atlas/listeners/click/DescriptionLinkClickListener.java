/*
 * Opens the description screen for one news unit when clicked, packing the surrounding feed
 * context into the launch intent. The constructor captures every value up front, and onClick runs
 * the parent click handling before starting the activity through AppUtils with the unit's document
 * type and URL for tracking.
 */
package io.welsania.atlas.listeners.click;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import io.welsania.atlas.activities.CityguidesDescriptionActivity;
import io.welsania.atlas.listeners.ClickUnderListener;
import io.welsania.atlas.models.news.News;
import io.welsania.atlas.models.news.NewsRoot;
import io.welsania.atlas.models.news.NewsUnit;
import io.welsania.atlas.util.AppUtils;

public final class DescriptionLinkClickListener extends ClickUnderListener {

    private News news;
    private News underTheSunNews;
    private NewsUnit unit;
    private Activity activity;
    private int position;
    private NewsRoot root;

    public DescriptionLinkClickListener(News news, News underTheSunNews, NewsUnit unit, Activity activity, int position, NewsRoot root) {
        this.news = news;
        this.underTheSunNews = underTheSunNews;
        this.unit = unit;
        this.activity = activity;
        this.position = position;
        this.root = root;
    }

    @Override
    public final void onClick(View v) {
        // The parent handler runs before the new screen is started.
        super.onClick(v);

        Intent intent = new Intent(activity, CityguidesDescriptionActivity.class);

        // The receiving screen reads these extras by the same string keys, so renaming any key
        // here breaks that lookup.
        intent.putExtra("extraDataNews", news);
        intent.putExtra("extraDataUnderTheSun", underTheSunNews);

        intent.putExtra("extraData1", unit);
        intent.putExtra("extraData2", position);
        intent.putExtra("extraData3", root);

        // With a null root the analytics-name extra is simply absent, not set to null.
        if (root != null) {
            intent.putExtra("extraAnalyticsName", root.getTitle());
        }

        // unit must be non-null here, since its document type and URL are read for tracking.
        AppUtils.startActivityWithTracking(activity, intent, unit.getDocumentType(), unit.getUrl());
    }

}
