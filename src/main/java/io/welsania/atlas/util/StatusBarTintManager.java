package io.welsania.atlas.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

/**
 * Class to manage status and navigation bar tint effects when using KitKat
 * translucent system UI modes.
 */
public final class StatusBarTintManager {
    static {
        // check for qemu hardware keys
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Stays null when reflection fails or the API is below 19.
            String mainKeys = null;
            try {
                // SystemProperties is a hidden platform class, so it is reached through
                // reflection. Any failure is swallowed and leaves the property null.
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getDeclaredMethod("get", String.class);
                get.setAccessible(true);
                mainKeys = (String) get.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable ignored) {
                // NOP
            }
            // Assigned only on API 19+. On older versions the static field keeps its default of
            // null.
            hardwareKeysProperty = mainKeys;
        }
    }

    private boolean translucentStatus;
    private boolean translucentNavigation;
    private View statusBarView;
    private View navigationBarView;
    private final SystemBarConfig barConfig;
    // Value of the qemu.hw.mainkeys system property
    static String hardwareKeysProperty;

    /**
     * Constructor. Call this in the host activity onCreate method after its
     * content view has been set. You should always create new instances when
     * the host activity is recreated.
     *
     * @param activity The host activity.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public StatusBarTintManager(Activity activity) {
        Window win = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();

        // check theme attrs
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int[] attrs = {
                    android.R.attr.windowTranslucentStatus,
                    android.R.attr.windowTranslucentNavigation
            };
            // The indexes 0 and 1 below follow the order of attrs. The TypedArray is recycled in
            // finally, so it is released even if a read throws.
            TypedArray a = activity.obtainStyledAttributes(attrs);
            try {
                translucentStatus = a.getBoolean(0, false);
                translucentNavigation = a.getBoolean(1, false);
            } finally {
                a.recycle();
            }

            // check window flags
            WindowManager.LayoutParams winParams = win.getAttributes();
            // Either the theme attribute or the window flag turns translucency on. Neither can
            // turn it off once set.
            if ((winParams.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
                translucentStatus = true;
            }
            if ((winParams.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
                translucentNavigation = true;
            }
        }

        // The bar config gets the translucency found so far. Navigation tint is then dropped when
        // the device has no navigation bar, so no navigation view is created.
        barConfig = new SystemBarConfig(activity, translucentStatus, translucentNavigation);
        if (!barConfig.hasNavigationBar()) {
            translucentNavigation = false;
        }

        if (translucentStatus) {
            statusBarView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, barConfig.getStatusBarHeight());
            params.gravity = Gravity.TOP;
            // With a navigation bar on the side, the status tint stops short of it by the bar
            // width, so the two views do not overlap.
            if (translucentNavigation && !barConfig.isNavigationAtBottom()) {
                params.rightMargin = barConfig.getNavigationBarWidth();
            }
            statusBarView.setLayoutParams(params);
            // The default tint is black at alpha 0x99 (153 of 255, about 60%). Views start GONE
            // and appear only after the matching show call.
            statusBarView.setBackgroundColor(0x99000000);
            statusBarView.setVisibility(View.GONE);
            decorViewGroup.addView(statusBarView);
        }

        if (translucentNavigation) {
            navigationBarView = new View(activity);
            //noinspection SuspiciousNameCombination
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barConfig.getNavigationBarHeight());
            if (barConfig.isNavigationAtBottom()) {
                params.gravity = Gravity.BOTTOM;
            } else {
                // For a side navigation bar the params are replaced: bar width by full height,
                // placed on the right.
                params = new FrameLayout.LayoutParams(barConfig.getNavigationBarWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.RIGHT;
            }
            navigationBarView.setLayoutParams(params);
            navigationBarView.setBackgroundColor(0x99000000);
            navigationBarView.setVisibility(View.GONE);
            decorViewGroup.addView(navigationBarView);
        }
    }

    /**
     * Set the status bar to the specified color.
     *
     * @param color The color to set.
     */
    public final void setStatusBarColor(int color) {
        // Each color and show call does nothing when its tint view was never created, so the null
        // view is never touched.
        if (translucentStatus) {
            statusBarView.setBackgroundColor(color);
        }
    }

    /**
     * Shows the status bar tint view.
     *
     * @param shown ignored, the view is always shown
     */
    public final void showStatusBar(@SuppressWarnings("UnusedParameters") boolean shown) {
        if (translucentStatus) {
            statusBarView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set the navigation bar to the specified color.
     *
     * @param color The color to set.
     */
    public final void setNavigationBarColor(int color) {
        if (translucentNavigation) {
            navigationBarView.setBackgroundColor(color);
        }
    }

    /**
     * Shows the navigation bar tint view.
     *
     * @param shown ignored, the view is always shown
     */
    public final void showNavigationBar(@SuppressWarnings("UnusedParameters") boolean shown) {
        if (translucentNavigation) {
            navigationBarView.setVisibility(View.VISIBLE);
        }
    }
}
