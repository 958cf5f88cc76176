/*
 * Routes each click on the attached view to the gallery activity's throttled control toggle.
 */
package io.welsania.atlas.activities;

import android.view.View;

final class GalleryClickListener implements View.OnClickListener {
  private GalleryActivity activity;

  GalleryClickListener(GalleryActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.toggleControlsThrottled();
  }
}
