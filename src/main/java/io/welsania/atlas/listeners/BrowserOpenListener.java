/*
 * Opens BrowserActivity when a view is clicked. The URL, an analytics name and a title go in as
 * intent extras, and AppUtils starts the activity with tracking, using the browser analytics label
 * and the URL. Both constructors only store their arguments, but the News constructor first pulls
 * the title out of the news data. The superclass click runs first, so any click-under tracking
 * happens before the launch.
 */
package io.welsania.atlas.listeners;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import io.welsania.atlas.activities.BrowserActivity;
import io.welsania.atlas.models.news.News;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.util.AppUtils;

public class BrowserOpenListener extends ClickUnderListener {
    private String   url;
    private String   analyticsName;
    private String   title;
    private Activity activity;

    public BrowserOpenListener(String url, String analyticsName, News newsData, FragmentActivity activity) {
        this.url = url;
        this.analyticsName = analyticsName;
        // The title comes from the first NewsRoot and stays null when newsData is null or has no
        // roots.
        if (newsData != null && !newsData.getNewsRoot().isEmpty() && newsData.getNewsRoot().get(0) != null) {
            this.title = newsData.getNewsRoot().get(0).getTitle();
        }
        this.activity = activity;
    }

    public BrowserOpenListener(String url, String analyticsName, String title, Activity activity) {
        this.url = url;
        this.analyticsName = analyticsName;
        this.title = title;
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        // UrlSpanClickHandler fills the same three extra keys when it opens BrowserActivity.
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("extraData1", this.url);
        intent.putExtra("extraData2", this.analyticsName);
        intent.putExtra("extraData3", this.title);
        AppUtils.startActivityWithTracking(activity, intent, activity.getString(R.string.analytics_browser), this.url);
    }
}
