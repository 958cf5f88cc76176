/*
 * Opens GalleryActivity for one news unit on a click. The gallery list is not put in the intent.
 * It is handed over through the static AppHelper.galleryList, which is set just before the launch
 * and replaced by the next click. The unit's URL goes in both as extraData2 and as the analytics
 * dimension. The gallery id goes in as extraData3 and the document type as the analytics name.
 */
package io.welsania.atlas.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.app.util.AppHelper;

import io.welsania.atlas.activities.GalleryActivity;
import io.welsania.atlas.models.news.NewsGallery;
import io.welsania.atlas.models.news.NewsUnit;
import io.welsania.atlas.util.AppUtils;

import java.util.ArrayList;

public final class GalleryClickListener implements View.OnClickListener {
    private Activity activity;
    private NewsUnit newsUnit;
    private ArrayList<NewsGallery> galleries;
    private String   galleryId;

    public GalleryClickListener(Activity activity, NewsUnit newsUnit, ArrayList<NewsGallery> galleries, String galleryId) {
        this.activity = activity;
        this.newsUnit = newsUnit;
        this.galleries = galleries;
        this.galleryId = galleryId;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity, GalleryActivity.class);
        AppHelper.galleryList = this.galleries;
        intent.putExtra("extraData2", this.newsUnit.getUrl());
        intent.putExtra("extraData3", this.galleryId);
        intent.putExtra("extraAnalyticsName", this.newsUnit.getDocumentType());
        intent.putExtra("extraAnalyticsDimension", this.newsUnit.getUrl());
        AppUtils.startActivityWithTracking(this.activity, intent, "Gallery fullscreen", this.newsUnit.getUrl());
    }
}
