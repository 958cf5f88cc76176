/*
 * Base activity that wraps each screen's content in a navigation drawer and fills the drawer with
 * menu rows. setContentView puts the given view inside the drawer layout's content frame before
 * BaseActivity wraps it for insets. onPostCreate then builds the menu rows and, on the three
 * top-level screens, turns the header button into a drawer toggle. onResume highlights the row at
 * menuPosition. The static exitRequested flag finishes each drawer screen it reaches on resume,
 * except CityguidesActivity, which clears it.
 */
package io.welsania.atlas.activities.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.util.AppHelper;
import io.welsania.atlas.activities.BookmarksActivity;
import io.welsania.atlas.activities.CityguidesActivity;
import io.welsania.atlas.activities.SettingsActivity;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.util.AppUtils;

import views.fonts.FontTextView;
import views.fonts.SemiboldFont;

@SuppressLint("Registered")
public class DrawerActivity extends BaseActivity {
  /**
   * The flag is static, so it is shared by every drawer activity in the process; only
   * CityguidesActivity clears it.
   */
  static boolean exitRequested;

  protected DrawerLayout drawerLayout;
  protected View leftDrawer;

  /**
   * Index of the menu row to highlight in onResume. It is -1 when the intent gives none and the
   * screen is not CityguidesActivity.
   */
  Integer menuPosition;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
    intent.setPackage("com.android.vending");

    // getIntExtra returns -1 when the extra is absent; CityguidesActivity then falls back to row
    // 0, the city row.
    menuPosition = getIntent().getIntExtra("extraMenuPosition", -1);
    if (menuPosition == -1 && this instanceof CityguidesActivity) {
      menuPosition = 0;
    }
  }

  /**
   * Perform post-onCreate() initialization for the activity.
   * Particularly here creates callbacks to selection of tabs of created menu.
   */
  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    // Failures in drawer setup are printed and ignored, so a screen missing some of these views
    // still starts.
    try {
      // Only these three top-level screens get the menu icon and drawer toggle; other screens keep
      // the back arrow set by super.onPostCreate.
      if (this instanceof CityguidesActivity || this instanceof BookmarksActivity
          || this instanceof SettingsActivity) {
        if (navigationButton != null) {
          navigationButton.setOnClickListener(new DrawerToggleListener(this));
          navigationButton.setImageResource(R.drawable.vector_navigation_menu);
        }
      }

      // Rows are rebuilt in the order city, bookmarks, settings, how-to, so child index 0 is the
      // city row that menuPosition 0 selects.
      try {
        LinearLayout menuCategoriesLayout = findViewById(R.id.menuCategoriesLayout);
        menuCategoriesLayout.removeAllViewsInLayout();
        menuCategoriesLayout.addView(createMenuItem(
            AppHelper.getCityName(this), new CityguidesMenuItem(this, 0)));
        menuCategoriesLayout.addView(createMenuItem(
            getString(R.string.menu_bookmarks), new BookmarksMenuItem(this)));
        menuCategoriesLayout.addView(createMenuItem(
            getString(R.string.menu_settings), new SettingsMenuItem(this)));
        menuCategoriesLayout.addView(createMenuItem(
            getString(R.string.menu_how_use_it), new DelayedDrawerClickListener(
                    this, getString(R.string.how_use_it_link),
                    analyticsName, analyticsDimension, this)));
      } catch (Exception e) {
        e.printStackTrace();
      }

      ImageView aboutProjectImageView = findViewById(R.id.menuAboutProjectImageView);
      aboutProjectImageView.setImageDrawable(AppUtils.getTintedDrawable(
          this, R.drawable.icon_menu_about_project, R.color.text_and_icons));
      ImageView logoImageView = findViewById(R.id.logoImageView);
      logoImageView.setImageDrawable(AppUtils.getTintedDrawable(
          this, R.drawable.logo, R.color.text_and_icons));
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  protected boolean isDrawerLocked() {
    return false;
  }

  /**
   * Builds one drawer row as a semibold text view with the fixed menu_item_size height, indented
   * by margin_57 and centered vertically. applyFont runs after setTextAppearance, which can reset
   * the typeface.
   */
  private View createMenuItem(String text, View.OnClickListener clickListener) {
    SemiboldFont category = new SemiboldFont(this);
    category.setLayoutParams(new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        getResources().getDimensionPixelSize(R.dimen.menu_item_size)));
    category.setTextAppearance(this, R.style.menuCategoryTextStyle);
    category.setPadding(getResources().getDimensionPixelSize(R.dimen.margin_57), 0, 0, 0);
    category.setBackgroundResource(R.drawable.simple_dark_selector);
    category.setGravity(Gravity.CENTER_VERTICAL);
    category.setText(text);
    category.setOnClickListener(clickListener);
    category.applyFont();
    return category;
  }

  @Override
  public void setContentView(int layoutResId) {
    // The view is inflated without a parent and passed to the View overload, so layout params on
    // the XML root are dropped.
    setContentView(getLayoutInflater().inflate(layoutResId, null));
  }

  @SuppressLint("InflateParams")
  @Override
  public void setContentView(View view) {
    // The drawer layout becomes the root and the screen's view goes into content_frame.
    // BaseActivity.setContentView then wraps the whole drawer in the insets layout.
    View mainView = getLayoutInflater().inflate(R.layout.part_initional_menu_layout,
        null);

    drawerLayout = mainView.findViewById(R.id.drawerLayout);

    // Screens that override isDrawerLocked to return true keep the drawer closed and unswipeable.
    if (isDrawerLocked()) {
      drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    leftDrawer = mainView.findViewById(R.id.leftDrawer);
    // The drawer width is forced to menu_width whatever the XML says.
    leftDrawer.getLayoutParams().width = getResources().getDimensionPixelSize(
        R.dimen.menu_width);

    leftDrawer.findViewById(R.id.menuButtonAboutProject).setOnClickListener(
        new AboutProjectMenuItem(this));

    FrameLayout contentFrameLayout = mainView.findViewById(R.id.content_frame);
    contentFrameLayout.addView(view);

    super.setContentView(mainView);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // While the flag is set, every drawer screen except CityguidesActivity finishes itself;
    // CityguidesActivity clears the flag and stays open, which ends the unwind.
    if (exitRequested) {
      if (this instanceof CityguidesActivity) {
        exitRequested = false;
      }
      if (exitRequested) {
        finish();
      }
    }

    // With menuPosition -1, getChildAt returns null and the call below throws into the catch. The
    // rows are already reset by then, so none stays highlighted.
    int selectedMenuPosition = menuPosition;

    try {
      LinearLayout menuCategoriesLayout = findViewById(R.id.menuCategoriesLayout);
      // Every row is first reset to the unselected style, so only one row is highlighted after the
      // position changes.
      for (int i = 0; i < menuCategoriesLayout.getChildCount(); i++) {
        FontTextView currentView = ((FontTextView) menuCategoriesLayout.getChildAt(i));
        currentView.setBackgroundResource(R.drawable.simple_dark_selector);
        currentView.setTextAppearance(this, R.style.menuCategoryTextStyle);
        currentView.applyFont();
      }
      FontTextView selectedView = ((FontTextView) menuCategoriesLayout.getChildAt(
          selectedMenuPosition));
      selectedView.setTextAppearance(this, R.style.menuCategorySelectedTextStyle);
      selectedView.setBackgroundResource(R.drawable.simple_state_pressed);
      selectedView.applyFont();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onBackPressed() {
    // Back closes an open drawer first; only when the drawer is closed does it fall through to
    // BaseActivity's analytics tracking and normal back handling.
    if (drawerLayout.isDrawerOpen(leftDrawer)) {
      drawerLayout.closeDrawers();
    } else {
      super.onBackPressed();
    }
  }
}
