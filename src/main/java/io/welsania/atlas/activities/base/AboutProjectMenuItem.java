/*
 * Drawer menu entry reporting position 3 that opens InformationActivity. It passes the drawer
 * activity's analytics name and dimension along, and starts the screen with tracking under the
 * information analytics name.
 */
package io.welsania.atlas.activities.base;

import android.content.Intent;

import io.welsania.atlas.activities.InformationActivity;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.util.AppUtils;

final class AboutProjectMenuItem extends DelayedMenuItem {
  private DrawerActivity activity;

  AboutProjectMenuItem(DrawerActivity activity) {
    super(activity);
    this.activity = activity;
  }

  @Override
  protected final Integer getPosition() {
    return 3;
  }

  @Override
  protected final void onSelected() {
    Intent intent = new Intent(activity.getApplicationContext(), InformationActivity.class);
    intent.putExtra("extraAnalyticsName", activity.analyticsName);
    intent.putExtra("extraAnalyticsDimension", activity.analyticsDimension);
    // extraMenuPosition is the value DrawerActivity reads in onCreate to choose which menu row to
    // highlight.
    intent.putExtra("extraMenuPosition", Integer.valueOf(3));
    AppUtils.startActivityWithTracking(activity, intent, activity.getString(
        R.string.analytics_information), null);
  }
}
