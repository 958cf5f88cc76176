/*
 * Opens MapActivity for a set of news units, but only once setNewsData has supplied them. Until
 * then, or when the list is empty, a click does nothing. The units travel through the static
 * AppHelper.newsUnits, while the two News objects travel as intent extras. Launch tracking uses
 * the "Map" label and the label passed to the constructor.
 */
package io.welsania.atlas.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.app.util.AppHelper;

import io.welsania.atlas.activities.MapActivity;
import io.welsania.atlas.models.news.News;
import io.welsania.atlas.models.news.NewsUnit;
import io.welsania.atlas.util.AppUtils;

import java.util.ArrayList;

public class MapClickListener implements View.OnClickListener {
    private ArrayList<NewsUnit> mNewsUnits;
    private News    mNewsData;
    private News    mSunNews;
    private Activity activity;
    private String   analyticLabel;

    public MapClickListener(Activity activity, String analyticLabel) {
        this.activity = activity;
        this.analyticLabel = analyticLabel;
    }

    protected final void setNewsData(News newsData, News underTheSun, ArrayList<NewsUnit> units) {
        this.mNewsData = newsData;
        this.mSunNews = underTheSun;
        this.mNewsUnits = units;
    }

    @Override
    public void onClick(View v) {
        if (this.mNewsUnits != null && this.mNewsUnits.size() != 0) {
            Intent intent = new Intent(v.getContext(), MapActivity.class);
            AppHelper.newsUnits = this.mNewsUnits;
            // A title extra is added only for a single unit. For example, one unit passes its own
            // title, while two or more units pass no title at all.
            if (mNewsUnits.size() == 1) {
                intent.putExtra("extraTitle", this.mNewsUnits.get(0).getTitle());
            }
            intent.putExtra("extraDataNews", this.mNewsData);
            intent.putExtra("extraDataUnderTheSun", this.mSunNews);
            AppUtils.startActivityWithTracking(this.activity, intent, "Map", this.analyticLabel);
        }
    }
}
