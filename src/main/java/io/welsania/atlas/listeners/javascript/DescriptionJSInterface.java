/*
 * Exposes three callbacks to JavaScript running in the description screen's WebView: blocking
 * scroll through a broadcast, opening the screen's gallery at a given id, and showing a share
 * dialog for a link resolved against the unit's URL. Every method reads state from the description
 * activity passed in at construction.
 */
package io.welsania.atlas.listeners.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import io.welsania.atlas.activities.CityguidesDescriptionActivity;
import io.welsania.atlas.dialogs.SharingDialog;
import io.welsania.atlas.listeners.GalleryClickListener;
import io.welsania.atlas.models.news.NewsGallery;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.util.AppUtils;

import java.util.ArrayList;

public class DescriptionJSInterface {

    private CityguidesDescriptionActivity newsDescriptionActivity;
    private String unitUrl;

    public DescriptionJSInterface(CityguidesDescriptionActivity newsDescriptionActivity, String unitUrl) {
        this.newsDescriptionActivity = newsDescriptionActivity;
        this.unitUrl = unitUrl;
    }

    @JavascriptInterface
    public void blockScroll(){
        // Only sends a broadcast, so nothing happens unless a receiver for "actionBlockScroll" is
        // registered.
        newsDescriptionActivity.sendBroadcast(new Intent("actionBlockScroll"));
    }

    @JavascriptInterface
    public void gallery(String id) {
        // A null or empty gallery makes this call do nothing.
        ArrayList<NewsGallery> gallery = newsDescriptionActivity.gallery;

        if (gallery != null && !gallery.isEmpty()) {
            // The listener is driven directly with a null view, so its onClick must not rely on a
            // view.
            new GalleryClickListener(newsDescriptionActivity, newsDescriptionActivity.unit, gallery, id).onClick(null);
        }
    }

    @JavascriptInterface
    public void share(String url, String title) {
        // The incoming url is replaced by the value AppUtils builds from the sharing host
        // resource, the unit URL and the page-supplied url.
        url = AppUtils.buildUrl(newsDescriptionActivity.getString(R.string.sharing_host), unitUrl, url);
        SharingDialog sharingDialog = new SharingDialog();
        Bundle bundle = new Bundle();

        // The shared text is the title, one space, then the built url; a null title yields the
        // text "null" before the space.
        bundle.putString("extraData1", String.format("%s %s", title, url));
        sharingDialog.setArguments(bundle);
        sharingDialog.show(newsDescriptionActivity.getSupportFragmentManager(), "dialogSharing");
    }

}
