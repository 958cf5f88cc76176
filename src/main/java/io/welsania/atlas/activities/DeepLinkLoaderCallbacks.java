/*
 * Loader callbacks for DeepLinkingActivity that load the news list and, when the deep-linked URL
 * is found, open that article in CityguidesIssueLinkActivity. Only loader id 1 is handled.
 * onCreateLoader builds a NewsListLoader from the args. onLoadFinished then looks for the root
 * whose screen type is "main" and for a unit in it whose URL equals activity.url. Once loader 1
 * finishes, the deep-link activity is finished whatever the outcome.
 */
package io.welsania.atlas.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import io.welsania.atlas.CustomApplication;
import io.welsania.atlas.loaders.NewsListLoader;
import io.welsania.atlas.models.news.NewsRoot;
import io.welsania.atlas.models.news.NewsUnit;
import io.welsania.atlas.nyc.R;

final class DeepLinkLoaderCallbacks implements LoaderManager.LoaderCallbacks {
  private DeepLinkingActivity activity;

  DeepLinkLoaderCallbacks(DeepLinkingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Loader onCreateLoader(int id, Bundle args) {
    Loader loader = null;
    switch (id) {
      case 1:
        loader = new NewsListLoader(activity.activity, args);
        break;
    }
    return loader;
  }

  @Override
  public final void onLoadFinished(Loader loader, Object data) {
    switch (loader.getId()) {
      case 1:
        NewsListLoader newsListLoader = (NewsListLoader) loader;
        if (newsListLoader.loaded) {
          NewsRoot newsRoot = null;
          NewsRoot searchRoot = null;
          // Every root is scanned, so if several roots match, the last one wins for both newsRoot
          // and searchRoot.
          for (NewsRoot root : newsListLoader.listNews.getNewsRoot()) {
            if (root.getScreenType().equals("main")) {
              newsRoot = root;
            }
            if (root.getUrl().equals(activity.url)) {
              searchRoot = root;
            }
          }
          NewsUnit newsUnit = null;
          if (newsRoot != null) {
            // The labeled block lets the loop exit while still holding the matching unit. Falling
            // out of the loop without a match reaches the reset below, so newsUnit stays non-null
            // only when a unit's URL matched.
            toCheckLink:
            {
              for (String url : newsRoot.getCollection()) {
                newsUnit = CustomApplication.from(activity.activity).getNewsUnit(url);
                if (newsUnit.getUrl().equals(activity.url)) {
                  break toCheckLink;
                }
              }
              newsUnit = null;
            }
          }
          // Both a root with the linked URL and a matching unit inside the main root are required;
          // searchRoot itself is used only for this check.
          if (searchRoot == null || newsUnit == null) {
            activity.finish();
            break;
          }
          Intent intent = new Intent(activity.activity, CityguidesIssueLinkActivity.class);
          intent.putExtra("extraData1", newsUnit);
          intent.putExtra("extraData2", 0);
          intent.putExtra("extraData3", newsRoot);
          intent.putExtra("extraDataNews", newsListLoader.listNews);
          intent.putExtra("extraDataUnderTheSun", newsListLoader.sunNews);
          intent.putExtra("extraAnalyticsName", activity.getString(
              R.string.analytics_browser));
          intent.putExtra("extraAnalyticsDimension", activity.targetUrl);
          activity.startActivity(intent);
        }
        // Reached both after launching the article and when the loader reports it did not load, so
        // the deep-link screen closes either way.
        activity.finish();
    }
  }

  @Override
  public final void onLoaderReset(Loader loader) { /* Nothing */ }
}
