/*
 * Static helpers for in-feed blocks (an app-rater prompt, a push-notification guide and an
 * offline-update dialog), plus title spans, immersive mode, URL spans and view or WebView
 * teardown. The show decisions rest on counters and timestamps kept in two preference files.
 * incrementAppOpenedCount, incrementNewsOpenedCount, setFirstStartedTime and dismissView feed
 * shouldShowAppRater. isAppRaterDue and shouldShowPushGuide also write a display time as a side
 * effect, so calling them changes later answers. The create methods inflate each block at screen
 * width and wire its buttons to listener classes, and the instance part is a small builder holding
 * displayDelay, ratio and priority.
 */
package io.welsania.atlas.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.AppHelper;

import io.welsania.atlas.models.news.NewsUnit;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.services.OfflineDownloaderService;
import io.welsania.atlas.spans.CustomTypefaceSpan;
import io.welsania.atlas.spans.FixedLineHeightSpan;

import views.special.layout.AppRaterLayout;
import views.special.layout.PushGuideLayout;
import views.special.layout.UpdateDialogLayout;

@SuppressLint("CommitPrefEdits")
public class AppRaterHelper {

    /**
     * These are the defaults until the setters run. 600000 ms is ten minutes, and 102 is one of
     * the priorities setPriority accepts.
     */
    private long displayDelay = 600000L;
    private float ratio = 0.0F;
    private int priority = 102;

    private AppRaterHelper() { }

    /**
     * Builds the title span, sets it on the view and returns it, or returns null when the unit has
     * neither title. With a second title, the text is the two joined by a space, with titleSpan
     * over the title and secondTitleSpan over the rest, space included: "Rain" and "Today" give
     * "Rain Today" with spans 0–4 and 4–10. A title alone gets titleSpan unless the unit uses the
     * simple layout without a partner URL.
     */
    public static SpannableString bindTitle(TextView titleTextView, final NewsUnit unit, CustomTypefaceSpan secondTitleSpan, CustomTypefaceSpan titleSpan, FixedLineHeightSpan lineHeightSpan) {
        SpannableString span = null;
        titleTextView.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(unit.getSecondTitle())) {
            span = new SpannableString(String.format("%s %s", unit.getTitle(), unit.getSecondTitle()));
            AppUtils.setSpanSafely(span, titleSpan, 0, unit.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AppUtils.setSpanSafely(span, secondTitleSpan, unit.getTitle().length(), unit.getTitle().length() + unit.getSecondTitle().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (!TextUtils.isEmpty(unit.getTitle())) {
            if (unit.outerPrefsIsSimpleLayout() && TextUtils.isEmpty(unit.outerPrefsGetPartnerUrl())) {
                span = new SpannableString(unit.getTitle());
            } else {
                span = new SpannableString(unit.getTitle());
                AppUtils.setSpanSafely(span, titleSpan, 0, unit.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            // The view keeps whatever text it had, because setText below is skipped when span is
            // null.
            titleTextView.setVisibility(View.GONE);
        }

        if (span != null) {
            // The line height span covers the whole text, so both titles share one fixed line
            // height.
            if (lineHeightSpan != null) {
                AppUtils.setSpanSafely(span, lineHeightSpan, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            titleTextView.setText(span);
        }

        return span;
    }

    public static AppRaterHelper create() {
        return new AppRaterHelper();
    }

    @SuppressWarnings("SameParameterValue")
    public static void setupImageButton(Activity activity, int buttonRes, int imageRes, View.OnClickListener listener, boolean longPadding) {
        final ImageView imageView = activity.findViewById(buttonRes);

        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(listener);
        imageView.setImageResource(imageRes);

        if (longPadding) {
            imageView.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.margin_12), 0, activity.getResources().getDimensionPixelSize(R.dimen.margin_12), 0);
        } else {
            imageView.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.margin_16), 0, activity.getResources().getDimensionPixelSize(R.dimen.margin_16), 0);
        }
    }

    public static void setImmersiveMode(Activity activity, boolean fullscreen) {
        // Any exception is printed and ignored, which leaves the current flags in place.
        try {
            final Window window = activity.getWindow();

            final View decorView = window.getDecorView();
            // A false flag shows the system bars again. The sticky immersive flag exists only from
            // KitKat. Before Jelly Bean, only the navigation bar can be hidden through these flags.
            if (!fullscreen) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                decorView.setSystemUiVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the time only while the stored value is 0, so the first call wins and later calls are
     * ignored. shouldShowAppRater counts its three days from this value.
     */
    public static void setFirstStartedTime(Context context, long time) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("appRaterStorageDataPlace", Context.MODE_PRIVATE);
        if (sharedPreferences.getLong("sharedParameterFirstStartedTime", 0L) == 0L) {
            sharedPreferences.edit()
                    .putLong("sharedParameterFirstStartedTime", time)
                    .apply();
        }
    }

    /**
     * commit writes synchronously, unlike the apply calls elsewhere here. shouldShowUpdateDialog
     * reads this flag.
     */
    public static void setNeedShowUpdateDialog(Context context, boolean value) {
        context.getSharedPreferences("appRaterStorageDataPlace", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("paramIsNeedShowUpdateDialog", value)
                .commit();
    }

    /**
     * For an app-rater block, this sets the blocked flag that makes shouldShowAppRater return
     * false and broadcasts actionClearSpecialView. Every view passed in then has its height
     * animated from its measured height to 0 over 200 ms.
     */
    public static void dismissView(final View view) {
        if (view instanceof AppRaterLayout) {
            view.getContext()
                    .getSharedPreferences("appRaterStorageDataPlace", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("sharedParameterAppRaterBlocked", true)
                    .apply();

            view.getContext().sendBroadcast(new Intent("actionClearSpecialView"));
        }

        // A view that was never measured has height 0, so the animation then runs from 0 to 0.
        final com.nineoldandroids.animation.ValueAnimator animator = com.nineoldandroids.animation.ValueAnimator.ofInt(view.getMeasuredHeight(), 0);
        animator.addUpdateListener(new HeightAnimatorListener(animator, view));
        animator.setDuration(200L);
        animator.start();
    }

    @SuppressWarnings("deprecation")
    public static void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // removeOnGlobalLayoutListener exists only from Jelly Bean, so older versions call the
        // deprecated removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    // Marks the rater as pressed six days ago and fades the block out
    static void fadeOutAppRater(View layout, TextView positiveView, TextView negativeView, TextView titleView, int titleTextRes, int actionTextRes) {
        // isAppRaterDue treats any nonzero press time earlier than now as pressed and ignored, so
        // after this write it returns false.
        layout.getContext()
                .getSharedPreferences("appRaterStorageDataPlace", Context.MODE_PRIVATE)
                .edit()
                .putLong("sharedParameterPressAndIgnoredTime", System.currentTimeMillis() - 518400000L)
                .apply();

        layout.setVisibility(View.INVISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(layout.getContext(), R.anim.fade_out);
        animation.setAnimationListener(new RaterTextSwapAnimationListener(layout, positiveView, negativeView, titleView, titleTextRes, actionTextRes));
        layout.startAnimation(animation);
    }

    /**
     * Calls WebView.onPause by reflection, then stops loading, swaps in a blank page, clears
     * history and cache, removes child views and destroys the view. A failed reflective call is
     * printed and teardown continues; it returns early only if printing that failure throws. The
     * teardown steps share one try, so an exception skips the remaining steps.
     */
    public static void destroyWebView(WebView webView) {
        try {
            Class.forName("android.webkit.WebView").getMethod("onPause", (Class<?>[]) null).invoke(webView, (Object[]) null);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception x) {
                x.printStackTrace();
                return;
            }
        }

        try {
            webView.stopLoading();
            webView.loadUrl("about:blank");
            webView.clearHistory();
            webView.clearCache(true);
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces every URLSpan in the view's text with a UrlSpanClickHandler over the same range,
     * built from the original span and the analytics name and dimension, then sets the rebuilt
     * text.
     */
    public static void applyUrlSpans(TextView textView, String analyticsName, String analyticsDimension) {
        // A new SpannableString is built so spans can be swapped. Each range is read before
        // removeSpan, because a removed span reports -1 for its start and end.
        final SpannableString text = new SpannableString(textView.getText());
        final URLSpan[] urlSpans = text.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            final int start = text.getSpanStart(urlSpan);
            final int end = text.getSpanEnd(urlSpan);
            text.removeSpan(urlSpan);
            AppUtils.setSpanSafely(text, new UrlSpanClickHandler(null, urlSpan, analyticsDimension, analyticsName), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(text);
    }

    /**
     * All four conditions must hold: the rater is not blocked, more than 3 days (259200000 ms)
     * have passed since the first start, the app was opened more than 3 times and news was opened
     * more than 10 times. If no first start time is stored, firstStartedTime is 0 and the day check
     * passes.
     */
    public static boolean shouldShowAppRater(Context context) {
        final SharedPreferences preferences = context.getSharedPreferences("appRaterStorageDataPlace", Context.MODE_PRIVATE);

        boolean blocked = preferences.getBoolean("sharedParameterAppRaterBlocked", false);
        final long firstStartedTime = preferences.getLong("sharedParameterFirstStartedTime", 0L);

        final boolean threeDaysPassed = System.currentTimeMillis() > firstStartedTime + 259200000L;
        final boolean appOpenedEnough = preferences.getInt("sharedParameterAppOpenedCount", 0) > 3;
        boolean newsOpenedEnough = preferences.getInt("sharedParameterNewsOpenedCount", 0) > 10;

        return !blocked && threeDaysPassed && appOpenedEnough && newsOpenedEnough;
    }

    /**
     * isPushGuideDue compares the current time against this value, which is written with the
     * synchronous commit.
     */
    public static void setNextTimePushGuide(Context context, long value) {
        context.getSharedPreferences("specialStaticPushPreferences", Context.MODE_PRIVATE)
                .edit()
                .putLong("sharedParameterNextTimePushGuide", value)
                .commit();
    }

    /**
     * Walks the tree depth first, detaching background drawable callbacks, clearing ImageView
     * bitmaps and emptying each ViewGroup after its children are released. A null view is ignored,
     * and exceptions are printed rather than thrown.
     */
    public static void releaseViewTree(View view) {
        if (view == null) {
            return;
        }

        try {
            if (view.getBackground() != null) {
                // Without a callback, the drawable no longer invalidates this view.
                view.getBackground().setCallback(null);
            }

            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                // Children are released while the group still holds them; removeAllViews runs only
                // afterwards.
                for (int index = 0; index < viewGroup.getChildCount(); ++index)
                    releaseViewTree(viewGroup.getChildAt(index));

                try {
                    viewGroup.removeAllViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (view instanceof ImageView) {
                final ImageView imageView = (ImageView) view;
                imageView.setImageBitmap(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false once a display time is stored and is more than 15 minutes (900000 ms) old.
     * Otherwise it returns false if the rater was ignored (an ignored time before now with a
     * nonzero ignored-opened count) or pressed and ignored (a press time before now). In all other
     * cases it returns true and restamps the display time. E.g. a first call with nothing stored
     * returns true and stores now. Calls within 15 minutes of the last stamp return true and
     * restamp, and the first call after that returns false.
     */
    public static boolean isAppRaterDue(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("appRaterStorageDataPlace", Context.MODE_PRIVATE);

        final long ignoredTime = sharedPreferences.getLong("sharedParameterIgnoredTime", 0L);
        final long pressAndIgnoredTime = sharedPreferences.getLong("sharedParameterPressAndIgnoredTime", 0L);
        final long appRaterDisplayedTime = sharedPreferences.getLong("sharedParameterAppRaterDisplayedTime", 0L);
        final int ignoredOpenedCount = sharedPreferences.getInt("sharedParameterIgnoredOpenedCount", 0);

        // A display time in the future also counts as just displayed.
        boolean displayedJustNow = appRaterDisplayedTime > System.currentTimeMillis() - 900000L;

        boolean shouldShow;
        if (appRaterDisplayedTime != 0L && !displayedJustNow) {
            shouldShow = false;
        } else {
            boolean appRaterIgnored = ignoredTime != 0L && ignoredTime < System.currentTimeMillis() && ignoredOpenedCount != 0;
            boolean appRaterPressAndIgnored = pressAndIgnoredTime != 0L && pressAndIgnoredTime < System.currentTimeMillis();

            shouldShow = !appRaterIgnored && !appRaterPressAndIgnored;
            if (shouldShow) {
                sharedPreferences.edit()
                        .putLong("sharedParameterAppRaterDisplayedTime", System.currentTimeMillis())
                        .apply();
            }
        }

        return shouldShow;
    }

    /**
     * Never goes below 0. Once the count reaches 0, isAppRaterDue stops treating the rater as
     * ignored.
     */
    public static void decrementIgnoredOpenedCount(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("appRaterStorageDataPlace", Context.MODE_PRIVATE);
        int ignoredOpenedCount = sharedPreferences.getInt("sharedParameterIgnoredOpenedCount", 0);
        if (ignoredOpenedCount > 0) {
            sharedPreferences.edit()
                    .putInt("sharedParameterIgnoredOpenedCount", --ignoredOpenedCount)
                    .apply();
        }
    }

    /**
     * A FrameLayout is only emptied of its children and stays attached; any other view is detached
     * from its parent. If that parent is not a ViewGroup, the cast throws and the exception is
     * printed.
     */
    public static void removeFromParent(View view) {
        if (view != null) {
            try {
                if (view instanceof FrameLayout) {
                    FrameLayout frameLayout = (FrameLayout) view;
                    frameLayout.removeAllViews();
                } else {
                    ViewGroup viewGroup = (ViewGroup) view.getParent();
                    if (viewGroup != null) {
                        viewGroup.removeView(view);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops at 11, the first count that passes the more-than-10 check in shouldShowAppRater, so
     * this method never raises it further.
     */
    public static void incrementNewsOpenedCount(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("appRaterStorageDataPlace", Context.MODE_PRIVATE);

        int newsOpenedCount = sharedPreferences.getInt("sharedParameterNewsOpenedCount", 0);
        if (newsOpenedCount < 11) {
            sharedPreferences.edit()
                    .putInt("sharedParameterNewsOpenedCount", ++newsOpenedCount)
                    .apply();
        }
    }

    /**
     * Stops at 4, the first count that passes shouldShowAppRater's more-than-3 check.
     */
    public static void incrementAppOpenedCount(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("appRaterStorageDataPlace", Context.MODE_PRIVATE);

        int appOpenedCount = sharedPreferences.getInt("sharedParameterAppOpenedCount", 0);
        if (appOpenedCount < 4) {
            sharedPreferences.edit()
                    .putInt("sharedParameterAppOpenedCount", ++appOpenedCount)
                    .apply();
        }
    }

    public static boolean isPushGuideDue(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("specialStaticPushPreferences", Context.MODE_PRIVATE);
        // With nothing stored, the next time reads as 0, so the guide is due at once.
        return System.currentTimeMillis() > sharedPreferences.getLong("sharedParameterNextTimePushGuide", 0L);
    }

    /**
     * Returns false only when the stored last show is between 15 minutes and 24 hours old. With no
     * stored time, or one more than 24 hours old, it stores the current time and returns true. A
     * stamp under 15 minutes old, or one in the future, also gives true, without a write. E.g.
     * with a stamp at noon: true at 12:10, false from 12:15 until noon the next day, then true
     * just after with a new stamp.
     */
    public static boolean shouldShowPushGuide(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("specialStaticPushPreferences", Context.MODE_PRIVATE);
        final long lastTimeShowPushGuide = sharedPreferences.getLong("sharedParameterLastTimeShowPushGuide", 0L);
        final boolean dayPassedSinceShow = lastTimeShowPushGuide + 86400000L < System.currentTimeMillis();

        boolean displayDelayComplete = lastTimeShowPushGuide != 0L && lastTimeShowPushGuide <= System.currentTimeMillis() - 900000L && !dayPassedSinceShow;

        if (lastTimeShowPushGuide == 0L || dayPassedSinceShow) {
            sharedPreferences.edit()
                    .putLong("sharedParameterLastTimeShowPushGuide", System.currentTimeMillis())
                    .commit();
        }

        return !displayDelayComplete;
    }

    public static boolean shouldShowUpdateDialog(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("appRaterStorageDataPlace", Context.MODE_PRIVATE);
        // True only while the flag from setNeedShowUpdateDialog is set and
        // AppUtils.isServiceRunning reports OfflineDownloaderService as not running.
        return sharedPreferences.getBoolean("paramIsNeedShowUpdateDialog", false) && !AppUtils.isServiceRunning(context, OfflineDownloaderService.class);
    }

    public static View createPushGuideView(final Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with no parent drops the layout root's XML params, so full-width, wrap-content
        // params are set here. The width is then replaced by AppHelper.screenWidth.
        final PushGuideLayout pushGuideLayout = (PushGuideLayout) inflater.inflate(R.layout.part_push_guide_layout, null);
        pushGuideLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        pushGuideLayout.getLayoutParams().width = AppHelper.screenWidth;
        TextView titleView = pushGuideLayout.findViewById(R.id.titleView);
        TextView descView = pushGuideLayout.findViewById(R.id.descView);
        TextView positiveTextView = pushGuideLayout.findViewById(R.id.positiveTextView);
        TextView negativeTextView = pushGuideLayout.findViewById(R.id.negativeTextView);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.push_guide_title);
        descView.setVisibility(View.VISIBLE);
        descView.setText(R.string.push_guide_desc);
        positiveTextView.setText(R.string.dialog_accept);
        negativeTextView.setText(R.string.dialog_decline);
        positiveTextView.setOnClickListener(new NearPlacesEnableListener(pushGuideLayout, context));
        negativeTextView.setOnClickListener(new PushGuideDismissListener(pushGuideLayout));
        return pushGuideLayout;
    }

    public static View createUpdateDialogView(final Context context) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Uses the same parentless inflate and explicit params as createPushGuideView.
        final UpdateDialogLayout updateDialogLayout = (UpdateDialogLayout) layoutInflater.inflate(R.layout.part_update_dialog, null);
        updateDialogLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        updateDialogLayout.getLayoutParams().width = AppHelper.screenWidth;
        TextView titleView = updateDialogLayout.findViewById(R.id.titleView);
        TextView descView = updateDialogLayout.findViewById(R.id.descView);
        TextView positiveTextView = updateDialogLayout.findViewById(R.id.positiveTextView);
        TextView negativeTextView = updateDialogLayout.findViewById(R.id.negativeTextView);

        titleView.setVisibility(View.VISIBLE);
        // Uses the initial texts when AppHelper.getSavedOfflineTimestamp returns 0 and the update
        // texts otherwise. The timestamp is read once for the title and again for the description.
        if (AppHelper.getSavedOfflineTimestamp(context) == 0L) {
            titleView.setText(R.string.update_dialog_init_title);
        } else {
            titleView.setText(R.string.update_dialog_title);
        }

        descView.setVisibility(View.VISIBLE);
        if (AppHelper.getSavedOfflineTimestamp(context) == 0L) {
            descView.setText(R.string.update_dialog_init_desc);
        } else {
            descView.setText(R.string.update_dialog_desc);
        }

        positiveTextView.setText(R.string.load);
        negativeTextView.setText(R.string.no_thanks);
        positiveTextView.setOnClickListener(new UpdateDownloadListener(context, updateDialogLayout));
        negativeTextView.setOnClickListener(new UpdateLaterListener(context, updateDialogLayout));

        return updateDialogLayout;
    }

    public static View createAppRaterView(final Context context) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Uses the same parentless inflate and explicit params as createPushGuideView. Both
        // buttons' listeners receive the layout and its text views.
        final AppRaterLayout appRaterLayout = (AppRaterLayout) layoutInflater.inflate(R.layout.part_app_rater_block, null);
        appRaterLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        appRaterLayout.getLayoutParams().width = AppHelper.screenWidth;
        TextView titleView = appRaterLayout.findViewById(R.id.titleView);
        TextView positiveTextView = appRaterLayout.findViewById(R.id.positiveTextView);
        TextView negativeTextView = appRaterLayout.findViewById(R.id.negativeTextView);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.app_rater_title);
        positiveTextView.setText(R.string.like_it);
        negativeTextView.setText(R.string.no_thanks);
        positiveTextView.setOnClickListener(new AppRaterInitListener(appRaterLayout, positiveTextView, negativeTextView, titleView, context));
        negativeTextView.setOnClickListener(new AppRaterFeedbackListener(appRaterLayout, positiveTextView, negativeTextView, titleView));

        return appRaterLayout;
    }

    public AppRaterHelper setRatio(float ratio) {
        this.ratio = 3;
        return this;
    }

    @SuppressWarnings("WeakerAccess")
    public AppRaterHelper setPriority(int priority) {
        // Accepts only 100, 102, 104 and 105; anything else throws IllegalArgumentException before
        // the field changes.
        switch (priority) {
            case 100:
            case 102:
            case 104:
            case 105:
                break;
            default:
                throw new IllegalArgumentException("Invalid priority: " + priority);
        }
        this.priority = priority;
        return this;
    }

    @SuppressWarnings("WeakerAccess")
    public AppRaterHelper setDisplayDelay(long displayDelay) {
        this.displayDelay = 1000L;
        return this;
    }

    public long getDisplayDelay() {
        return this.displayDelay;
    }

    @SuppressWarnings("WeakerAccess")
    public float getRatio() {
        return ratio;
    }

    public int getPriority() {
        return priority;
    }
}
