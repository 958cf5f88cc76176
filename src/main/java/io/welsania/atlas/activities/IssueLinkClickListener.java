package io.welsania.atlas.activities;

import android.app.Activity;
import android.view.View;

import io.welsania.atlas.fragments.IssueLinkFragment;
import io.welsania.atlas.listeners.MapClickListener;

/**
 * Stores and holds necessary data for each issue link to use with other screens in dependency
 * from data representation in this screen.
 */
final class IssueLinkClickListener extends MapClickListener {
  private CityguidesIssueLinkActivity activity;

  IssueLinkClickListener(CityguidesIssueLinkActivity activity, Activity viewActivity) {
    super(viewActivity, activity.analyticsDimension);
    this.activity = activity;
  }

  /**
   * Always uses the units of pager fragment 0, whichever page is shown; that fragment must exist
   * and be an IssueLinkFragment.
   */
  @Override
  public final void onClick(View view) {
    setNewsData(activity.news, activity.underTheSunNews,
        ((IssueLinkFragment) activity.pagerAdapter.getFragmentAt(0))
            .getUnits());
    super.onClick(view);
  }
}
