/*
 * FrameLayout that BaseActivity wraps around each screen's content to receive system window
 * insets. On each fitSystemWindows call, it stores the top and bottom insets on the activity and
 * pads either itself or the root views, depending on the activity type. It then broadcasts the
 * bottom inset and calls the activity's onInsetsApplied hook.
 */
package io.welsania.atlas.activities.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import io.welsania.atlas.activities.BrowserActivity;
import io.welsania.atlas.activities.GalleryActivity;
import io.welsania.atlas.activities.SplashActivity;
import io.welsania.atlas.nyc.R;

final class InsetsLayout extends FrameLayout {
  private BaseActivity activity;

  public InsetsLayout(BaseActivity activity, Context context) {
    super(context);
    this.activity = activity;
  }

  @Override
  protected final boolean fitSystemWindows(Rect insets) {
    try {
      // With no top inset, the status bar tint is cleared to transparent. The try covers a tinter
      // left null when BaseActivity's setup threw.
      if (insets.top == 0) {
        activity.statusBarTinter.setStatusBarColor(Color.TRANSPARENT);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    activity.insetTop = insets.top;
    activity.insetBottom = insets.bottom;

    // Browser and gallery screens get all four insets as padding and a black navigation bar.
    // Splash gets no padding. Other screens are padded on the top and sides only, so their bottom
    // edge draws behind the navigation bar.
    if (getContext() instanceof BrowserActivity || getContext() instanceof GalleryActivity) {
      activity.statusBarTinter.setNavigationBarColor(Color.BLACK);
      setPadding(insets.left, insets.top, insets.right, insets.bottom);
    } else if (!(getContext() instanceof SplashActivity)) {
      View rootView = findViewById(R.id.activityRootView);
      View slidingMenuRootView = findViewById(R.id.slidingMenuRootView);
      if (rootView != null && slidingMenuRootView != null) {
        rootView.setPadding(insets.left, insets.top, insets.right, 0);
        slidingMenuRootView.setPadding(insets.left, insets.top, insets.right, 0);
      } else {
        setPadding(insets.left, insets.top, insets.right, 0);
      }
    }

    Intent intent = new Intent("actionRefreshUiInsetsInitedReceiver");
    // Receivers get the bottom inset in extraDataSize; for example, a 48-pixel navigation bar
    // sends 48.
    intent.putExtra("extraDataSize", activity.insetBottom);
    activity.sendBroadcast(intent);

    activity.onInsetsApplied();

    // Returning false leaves the insets unconsumed, so the framework keeps dispatching them as
    // usual.
    return false;
  }
}
