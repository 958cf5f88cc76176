package io.welsania.atlas.activities.base;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.util.AppHelper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import io.welsania.atlas.database.BookmarksDatabaseHelper;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.services.OfflineDownloaderService;
import io.welsania.atlas.util.AppRaterHelper;
import io.welsania.atlas.util.AppUtils;
import io.welsania.atlas.util.StatusBarTintManager;

/**
 * Base for app screens. It wraps content in InsetsLayout for transparent bars and ties the
 * optional GoogleApiClient and database to the lifecycle chosen by usesGoogleApi() and
 * usesDatabase().
 */
@SuppressLint("Registered")
public class BaseActivity extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks {
  /**
   * Holds analytics name of current activity which is tracked on back navigation.
   */
  public String analyticsName;
  /**
   * Holds analytics dimension for current activity
   * which is tracked on back navigation.
   */
  public String analyticsDimension;
  /**
   * Last known location, fetched once the Google API client is connected.
   */
  public Location lastLocation;
  /**
   * Null until the first setContentView, or if creating it threw.
   */
  StatusBarTintManager statusBarTinter;
  /**
   * Screen header navigation button, its click is redirected to onBackPressed().
   */
  ImageView navigationButton;
  /**
   * Top and bottom window insets, saved when system windows are fitted.
   */
  public int insetTop;
  public int insetBottom;
  /**
   * Main class for working with database in app, optionally used by many screens.
   *
   * @see #usesDatabase()
   */
  public BookmarksDatabaseHelper database;
  /**
   * Set once tinting succeeds, so later setContentView calls reuse the same tinter.
   */
  private boolean statusBarApplied;
  private GoogleApiClient apiClient;
  private TextView headerTextView;

  /**
   * Is used to indicate that this activity implements GoogleApi,
   * so it is initialized in overriden onCreate() and connected/disconnected in
   * onStart() / onStop() correspondingly.
   *
   * @return whether activity uses GoogleApi library
   */
  protected boolean usesGoogleApi() {
    return false;
  }

  /**
   * Is used to indicate that this activity implements database management,
   * so it is initialized in override onResume() and disconnected onPause() correspondingly.
   *
   * @return whether activity uses database management
   */
  protected boolean usesDatabase() {
    return false;
  }

  /**
   * Overriding instead of setContentView(), to apply insets transparent status and navigation bars.
   *
   * @param view given base content view
   */
  @Override
  public void setContentView(View view) {
    try {
      if (!statusBarApplied) {
        statusBarTinter = new StatusBarTintManager(this);
        statusBarTinter.showStatusBar(true);
        statusBarTinter.showNavigationBar(true);

        statusBarTinter.setNavigationBarColor(Color.TRANSPARENT);

        if (hasTransparentStatusBar()) {
          statusBarTinter.setStatusBarColor(Color.TRANSPARENT);
        } else {
          statusBarTinter.setStatusBarColor(
              ContextCompat.getColor(this, R.color.header_status_background));
        }

        statusBarApplied = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    /* Wrap content into a layout that applies window insets. */
    InsetsLayout layout = new InsetsLayout(this, this);
    layout.addView(view);
    super.setContentView(layout);
  }

  /**
   * Inflates the layout and passes it to setContentView(View).
   */
  @Override
  public void setContentView(int layoutResId) {
    // Inflated with no parent, so the root's layout params are dropped before it is wrapped.
    setContentView(getLayoutInflater().inflate(layoutResId, null, false));
  }

  /**
   * @return whether status bar of this layout will be transparent
   * @see #setContentView(View)
   */
  protected boolean hasTransparentStatusBar() {
    return false;
  }

  /**
   * Fired after sending broadcast message when insets of UI screen are inited.
   */
  protected void onInsetsApplied() { /* Nothing */ }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Notification 10001 is cleared only when OfflineDownloaderService is not running, so it stays
    // while that service runs.
    if (!AppUtils.isServiceRunning(this, OfflineDownloaderService.class)) {
      NotificationManager notificationManager = (NotificationManager) getSystemService(
          NOTIFICATION_SERVICE);
      notificationManager.cancel(10001);
    }

    // onStart and onStop use the client without a null check, so usesGoogleApi() must return the
    // same value for the whole lifecycle.
    if (usesGoogleApi() && apiClient == null) {
      apiClient = new GoogleApiClient.Builder(this)
          .addConnectionCallbacks(this)
          .addApi(LocationServices.API)
          .build();
    }

    // onPause closes and nulls the helper each time, so onResume opens it again.
    if (usesDatabase()) {
      database = new BookmarksDatabaseHelper(getApplicationContext());
    }

    AppHelper.reInit(this);
  }

  @Override
  protected void onStart() {
    if (usesGoogleApi()) {
      apiClient.connect();
    }
    super.onStart();
  }

  @Override
  protected void onResume() {
    super.onResume();

    if (usesDatabase()) {
      if (database == null) {
        database = new BookmarksDatabaseHelper(getApplicationContext());
      }
    }
  }

  @Override
  protected void onPause() {
    // Closes whenever set, whatever usesDatabase() says, so database is usable only between
    // onResume and onPause.
    if (database != null) {
      database.close();
      database = null;
    }

    super.onPause();
  }

  @Override
  protected void onStop() {
    if (usesGoogleApi()) {
      apiClient.disconnect();
    }
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    AppRaterHelper.releaseViewTree(findViewById(R.id.activityRootView));
    System.gc();
  }

  /**
   * Finds headerTextView once and caches it; on layouts without it this does nothing.
   */
  protected final void setHeaderTitle(String title) {
    if (headerTextView == null) {
      headerTextView = findViewById(R.id.headerTextView);
    }

    if (headerTextView != null) {
      headerTextView.setText(title);
      headerTextView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onBackPressed() {
    // Tracking is skipped when analyticsName is null; it happens before the default back handling
    // finishes the activity.
    if (analyticsName != null) {
      AppUtils.trackScreenView(this, analyticsName, analyticsDimension);
    }
    super.onBackPressed();
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    // Runs after onCreate, so the layout exists; DrawerActivity replaces this icon and listener
    // after calling super.
    navigationButton = findViewById(R.id.navigationButton);

    if (navigationButton != null) {
      navigationButton.setImageResource(R.drawable.vector_navigation_back);
      navigationButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
          BaseActivity.this.onBackPressed();
        }
      });
    }
  }

  @Override
  public void onConfigurationChanged(Configuration configuration) {
    super.onConfigurationChanged(configuration);
    AppHelper.reInit(this);
  }

  @Override
  public void onConnected(@Nullable Bundle bundle) {
    // Location is read only with permission and only while lastLocation is null. A null result
    // leaves it null so the next connection tries again, and actionRefreshScreen is broadcast
    // either way.
    if (AppUtils.hasLocationPermission(this)) {
      if (lastLocation == null) {
        lastLocation = LocationServices.FusedLocationApi.getLastLocation(
            apiClient);
        sendBroadcast(new Intent("actionRefreshScreen"));
      }
    }
  }

  @Override
  public void onConnectionSuspended(int i) { /* Nothing */ }

  /**
   * Shows the error layout and wires the retry button to restart loaderId with args and callbacks.
   */
  public final void showErrorLayout(int errorMessageId, int loaderId,
      Bundle args, LoaderManager.LoaderCallbacks<Void> callbacks) {
    /* Remove loading. */
    if (findViewById(R.id.splashLoadingLayout) != null) {
      findViewById(R.id.splashLoadingLayout).setVisibility(View.GONE);
    }
    View errorLayout = findViewById(R.id.errorLayout);
    // errorProgressBar must exist in every layout that calls this; it is not null-checked.
    findViewById(R.id.errorProgressBar).setVisibility(View.GONE);
    if (errorLayout != null && errorLayout.getVisibility() != View.VISIBLE) {
      errorLayout.setVisibility(View.VISIBLE);
      errorLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
    } else if (errorLayout != null) {
      if (errorLayout.findViewById(R.id.errorRetryButton).getVisibility() == View.GONE) {
        errorLayout.findViewById(R.id.errorRetryButton).setVisibility(View.VISIBLE);
      }
    }

    if (errorLayout != null) {
      TextView textView = errorLayout.findViewById(R.id.errorTitleTextView);
      // The title is reset to error_unknown only when it was hidden, as RetryClickListener leaves
      // it.
      if (textView.getVisibility() != View.VISIBLE) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(R.string.error_unknown);
      }
    }

    // Once the retry button is visible, the listener already on it is kept, so the loaderId, args
    // and callbacks of this call are not attached.
    if (errorLayout != null && errorLayout.findViewById(R.id.errorRetryButton).getVisibility()
        == View.VISIBLE) {
      return;
    }

    if (errorLayout != null) {
      View retryButton = errorLayout.findViewById(R.id.errorRetryButton);
      retryButton.setVisibility(View.VISIBLE);
      retryButton.setOnClickListener(new RetryClickListener(this,
          loaderId, args, callbacks));
    }
  }

  /**
   * Fades out only if the layout exists and is not already gone.
   */
  public final void hideErrorLayout(Context context) {
    View layout = findViewById(R.id.errorLayout);
    if (layout != null && layout.getVisibility() != View.GONE) {
      layout.setVisibility(View.GONE);
      layout.startAnimation(AnimationUtils.loadAnimation(context,
          R.anim.fade_out));
    }
  }
}
