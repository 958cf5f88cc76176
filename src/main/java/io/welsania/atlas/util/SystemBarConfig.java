package io.welsania.atlas.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.ViewConfiguration;

/**
 * Sizes and placement of the system bars for StatusBarTintManager, read from the framework's
 * dimension resources. A size the framework does not define reads as 0.
 */
final class SystemBarConfig {
    private final int statusBarHeight;
    private final int navigationBarHeight;
    private final int navigationBarWidth;
    private final boolean hasNavigationBar;
    private final boolean navigationAtBottom;

    SystemBarConfig(Activity activity, boolean translucentStatus, boolean translucentNavigation) {
        Resources res = activity.getResources();
        boolean portrait = res.getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        statusBarHeight = frameworkDimen(res, "status_bar_height");
        // qemu.hw.mainkeys "1" means hardware keys (no bar), "0" forces a bar; otherwise the
        // framework's own flag decides, or a missing menu key when the flag is absent.
        int showId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if ("1".equals(StatusBarTintManager.hardwareKeysProperty)) {
            hasNavigationBar = false;
        } else if ("0".equals(StatusBarTintManager.hardwareKeysProperty)) {
            hasNavigationBar = true;
        } else if (showId != 0) {
            hasNavigationBar = res.getBoolean(showId);
        } else {
            hasNavigationBar = !ViewConfiguration.get(activity).hasPermanentMenuKey();
        }
        navigationBarHeight = hasNavigationBar ? frameworkDimen(res, portrait ? "navigation_bar_height" : "navigation_bar_height_landscape") : 0;
        navigationBarWidth = hasNavigationBar ? frameworkDimen(res, "navigation_bar_width") : 0;
        // Phones move the bar to the side in landscape; screens 600 dp wide and up keep it below.
        navigationAtBottom = portrait || res.getConfiguration().smallestScreenWidthDp >= 600;
    }

    private static int frameworkDimen(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        return id != 0 ? res.getDimensionPixelSize(id) : 0;
    }

    boolean hasNavigationBar() {
        return hasNavigationBar;
    }

    int getStatusBarHeight() {
        return statusBarHeight;
    }

    boolean isNavigationAtBottom() {
        return navigationAtBottom;
    }

    int getNavigationBarWidth() {
        return navigationBarWidth;
    }

    int getNavigationBarHeight() {
        return navigationBarHeight;
    }
}
