/*
 * Loader callbacks that create the news list loader for id 1 and pass its results to the activity.
 * Any other id gets no loader. Only the latest list loader is kept in activity.newsLoader. When
 * loading finishes, the activity shows both lists, or an error layout that is given the loader's
 * id, its extras and these callbacks. The list fragment is then told to stop refreshing.
 */
package io.welsania.atlas.loaders.callbacks;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import io.welsania.atlas.activities.CityguidesActivity;
import io.welsania.atlas.loaders.NewsListLoader;
import io.welsania.atlas.nyc.R;

import com.app.util.AppHelper;

public final class CityguidesCallbacks implements LoaderManager.LoaderCallbacks {

    private CityguidesActivity activity;
    private NewsListLoader loader;

    public CityguidesCallbacks(CityguidesActivity activity) {

        this.activity = activity;
    }

    @Override
    public final Loader<Void> onCreateLoader(int id, Bundle args) {
        Loader<Void> list = null;
        switch (id) {
            case 1:
                // Cancel the previous list loader before starting a new one
                if (activity.newsLoader != null) {
                    activity.newsLoader.cancelLoading();
                }

                // The new loader becomes the activity's newsLoader, so the next create cancels it.
                activity.newsLoader = new NewsListLoader(activity, args);
                list = activity.newsLoader;
                break;
            default:
                break;
        }
        return list;
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        switch (loader.getId()) {
            case 1:
                this.loader = (NewsListLoader) loader;
                // The global unit list is replaced on every finish, including a failed one, and it
                // can become null.
                AppHelper.allNewsUnits = this.loader == null ? null : this.loader.getAllNewsUnits();
                if (this.loader.loaded) {
                    activity.showNews(this.loader.listNews, this.loader.sunNews);
                } else {
                    activity.showErrorLayout(R.string.error_unknown, loader.getId(), this.loader.extras, this);
                }

                // Both the success path and the error path reach this point, so refreshing stops
                // either way unless the activity or its list fragment is gone.
                if (activity == null || activity.listFragment == null) return;

                activity.listFragment.stopRefreshing();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onLoaderReset(final Loader loader) {

    }
}
