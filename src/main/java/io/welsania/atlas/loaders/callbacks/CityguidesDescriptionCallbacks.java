/*
 * Loader callbacks that create a NewsDescriptionLoader for id 2 and route its result to the
 * description activity. The args from the most recent onCreateLoader are kept so that the error
 * layout gets the same extras. Any exception while the result is handled, including a failed cast
 * for a loader of another type, is printed and dropped.
 */
package io.welsania.atlas.loaders.callbacks;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import io.welsania.atlas.activities.CityguidesDescriptionActivity;
import io.welsania.atlas.loaders.NewsDescriptionLoader;
import io.welsania.atlas.nyc.R;

public final class CityguidesDescriptionCallbacks implements
        LoaderManager.LoaderCallbacks {

    private CityguidesDescriptionActivity activity;
    private Bundle args;

    public CityguidesDescriptionCallbacks(CityguidesDescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Loader<Void> onCreateLoader(int id, Bundle args) {
        // args is stored for every id, including ids that get no loader.
        this.args = args;
        Loader<Void> loader = null;
        switch (id) {
            case 2:
                loader = new NewsDescriptionLoader(activity, args);
                break;
            default:
                break;
        }
        return loader;
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        try {
            NewsDescriptionLoader descriptionLoader = (NewsDescriptionLoader) loader;
            switch (loader.getId()) {
                case 2:

                    // A false loaded covers both an unsuccessful fetch and an exception swallowed
                    // in the base loader.
                    if (descriptionLoader.loaded) {
                        activity.onDataLoaded(descriptionLoader);
                    } else {
                        activity.showErrorLayout(R.string.error_unknown, descriptionLoader.getId(), args, this);
                    }

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onLoaderReset(final Loader loader) {

    }
}
