/*
 * Retry button handler for BaseActivity's error layout. A click shows the error progress bar,
 * hides the retry button and error title, and restarts the loader with the id, args and callbacks
 * it was given.
 */
package io.welsania.atlas.activities.base;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.View;

import io.welsania.atlas.nyc.R;

final class RetryClickListener implements View.OnClickListener {
  private BaseActivity activity;
  private Bundle args;
  private int loaderId;
  private LoaderManager.LoaderCallbacks<Void> callbacks;

  RetryClickListener(BaseActivity activity, int loaderId, Bundle args,
      LoaderManager.LoaderCallbacks callbacks) {
    this.activity = activity;
    this.loaderId = loaderId;
    this.args = args;
    this.callbacks = callbacks;
  }

  @Override
  public final void onClick(View v) {
    activity.findViewById(R.id.errorProgressBar).setVisibility(View.VISIBLE);
    activity.findViewById(R.id.errorRetryButton).setVisibility(View.GONE);
    activity.findViewById(R.id.errorTitleTextView).setVisibility(View.GONE);
    // restartLoader discards any earlier loader with this id, and forceLoad starts the new one at
    // once instead of waiting for the loader's own start logic.
    activity.getSupportLoaderManager().restartLoader(loaderId, args, callbacks).forceLoad();
  }
}
