/*
 * Shows a full-screen pager over gallery items handed in through the static AppHelper.galleryList.
 * onCreate copies that list, finds the views and attaches a GalleryPagerAdapter and a
 * GalleryPageChangeListener. bindGalleryItem fills the caption panel for one page and gives its
 * views to the GallerySmartScrollView. The top panel, shadow and caption are shown or hidden by
 * runnables posted with a delay on the shared HandlerHolder handler, and controlsLocked blocks
 * that scheduling. Position, the content-ready flag and the hidden-after-rotation flag travel
 * through the saved-state bundle, while the list itself goes back into the static field.
 */
package io.welsania.atlas.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.util.AppHelper;

import io.welsania.atlas.activities.base.BaseActivity;
import io.welsania.atlas.adapter.CachingFragmentPagerAdapter;
import io.welsania.atlas.adapter.GalleryPagerAdapter;
import io.welsania.atlas.fragments.GalleryFragment;
import io.welsania.atlas.net.HandlerHolder;
import io.welsania.atlas.listeners.ShareClickListener;
import io.welsania.atlas.models.news.NewsGallery;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.util.AppUtils;
import io.welsania.atlas.util.AppRaterHelper;

import java.util.ArrayList;

import views.GallerySmartScrollView;
import views.smart.SmartSwipeViewPager;

/**
 * Shows manual slider of images. Allows to share photo.
 */
public class GalleryActivity extends BaseActivity {
    /**
     * This is the activity's own copy of the items, and the pager adapter is built from it, so an
     * index here is also a pager position.
     */
    ArrayList<NewsGallery> galleries;
    public SmartSwipeViewPager viewPager;
    // the caption panel over the pager
    public View contentView;
    GalleryPageChangeListener pageListener;
    GalleryPagerAdapter pagerAdapter;
    TextView countTextView, titleView, authorView, fullTextView, ellipsizeTextView;
    View topPanel, bottomLine, spaceView, backgroundView, dataView, shadowView;
    GallerySmartScrollView scrollView;

    String pageUrl, startGalleryId;
    BaseActivity hostActivity;

    Animation fadeInAnimation, fadeOutAnimation;

    /**
     * currentPosition is saved and restored under the bundle key extraData1. This is a different
     * namespace from the intent extras of the same name.
     */
    int currentPosition, captionOffset;

    /**
     * orientation is captured once in onCreate and compared again in onSaveInstanceState to detect
     * a rotation. shortAnimTime is the delay for showing or hiding controls and also the throttle
     * window for toggles.
     */
    private int orientation, shortAnimTime;

    // state variables
    boolean controlsHidden, textExpanded, contentReady;
    /**
     * Makes dispatchFirstPageSelected call the listener at most once for each activity instance.
     */
    private boolean pageSelectionSent;
    // lock prevents controls visibility changes
    public boolean controlsLocked;

    /**
     * Holds the time in milliseconds of the last toggle that was accepted. It starts at 0, so the
     * first toggle always passes.
     */
    private long lastToggleTime;

    // scheduled tasks
    private Runnable showControlsTask, hideControlsTask, restoreRunnable;

    ShareClickListener shareListener;

    // returns position of the gallery item with given id, or 0 if not found
    static int findGalleryPosition(GalleryActivity activity, String galleryId) {
        if (!TextUtils.isEmpty(galleryId)) {
            for (int i = 0; i < activity.galleries.size(); i++) {
                if (activity.galleries.get(i).getId().equals(galleryId)) {
                    return i;
                }
            }
        }
        return 0;
    }

    // fills caption, credit and text views for the item at given position
    static void bindGalleryItem(GalleryActivity activity, NewsGallery gallery, int position) {
        // Clears and hides everything first, so text from the previously shown item cannot remain
        // when this item lacks a field.
        activity.titleView.setText(null);
        activity.authorView.setText(null);
        activity.ellipsizeTextView.setText(null);
        activity.fullTextView.setText(null);
        activity.titleView.setVisibility(View.GONE);
        activity.authorView.setVisibility(View.GONE);
        activity.fullTextView.setVisibility(View.INVISIBLE);
        // The rest runs only when the fragment at this position exists and already has its view.
        // Otherwise the panel stays cleared.
        if (activity.pagerAdapter.getItem(position) != null && activity.pagerAdapter.getItem(position).getView() != null) {
            // The whole data panel is hidden only when the caption, the credit and the text are
            // all empty.
            if (TextUtils.isEmpty(gallery.getCaption()) && TextUtils.isEmpty(gallery.getCredit())
                    && TextUtils.isEmpty(gallery.getText())) {
                activity.dataView.setVisibility(View.GONE);
            } else {
                activity.dataView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(gallery.getCaption())) {
                activity.titleView.setText(Html.fromHtml(gallery.getCaption()));
                // LinkMovementMethod makes the links parsed from the HTML caption clickable.
                activity.titleView.setMovementMethod(LinkMovementMethod.getInstance());
                AppRaterHelper.applyUrlSpans(activity.titleView, "Gallery fullscreen", activity.analyticsDimension);
                activity.titleView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(gallery.getCredit())) {
                activity.authorView.setText(Html.fromHtml(gallery.getCredit()));
                activity.authorView.setMovementMethod(LinkMovementMethod.getInstance());
                AppRaterHelper.applyUrlSpans(activity.authorView, "Gallery fullscreen", activity.analyticsDimension);
                activity.authorView.setVisibility(View.VISIBLE);
            }
            // This cast requires the adapter's cache to hold a GalleryFragment at this position.
            GalleryFragment fragment = (GalleryFragment) activity.pagerAdapter.fragmentCache.get(position);
            // The scroll view over the pager hands touches outside the caption to the image only,
            // so the image passes them on to the pager on every page.
            fragment.attachTouchListener();
            // The spacer fills what the caption leaves, so the caption sits at the bottom; a long
            // text sets both again once laid out.
            activity.spaceView.getLayoutParams().height = 0;
            activity.dataView.setMinimumHeight(0);
            activity.ellipsizeTextView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new GalleryCaptionLayoutListener(activity, position, gallery,
                            activity.ellipsizeTextView, activity.fullTextView, activity.spaceView, activity.contentView));
            // With no text, both text views are GONE. Otherwise the ellipsized view shows, and the
            // full view stays INVISIBLE, so it keeps its layout space.
            if (TextUtils.isEmpty(gallery.getText())) {
                activity.ellipsizeTextView.setVisibility(View.GONE);
                activity.fullTextView.setVisibility(View.GONE);
            } else {
                activity.fullTextView.setVisibility(View.INVISIBLE);
                activity.ellipsizeTextView.setVisibility(View.VISIBLE);
                // String.valueOf turns the parsed HTML into plain text, and trailing newlines are
                // then trimmed, so the ellipsized view does not end in blank lines.
                String text = AppUtils.trimTrailingNewlines(String.valueOf(Html.fromHtml(gallery.getText())));
                activity.ellipsizeTextView.setText(text);
                activity.ellipsizeTextView.setMovementMethod(LinkMovementMethod.getInstance());
                AppRaterHelper.applyUrlSpans(activity.ellipsizeTextView, "Gallery fullscreen", activity.analyticsDimension);
                activity.ellipsizeTextView.setOnClickListener(new GalleryCaptionClickListener(activity));
            }
            // The image view comes from the current page's fragment view, so the scroll view is
            // given this page's image along with the shared caption views.
            ImageView imageView = activity.pagerAdapter.getItem(position).getView().findViewById(R.id.galleryImageView);
            activity.scrollView.setChildViews(activity.fullTextView, activity.ellipsizeTextView, activity.bottomLine,
                    activity.backgroundView, imageView, activity.spaceView, activity.dataView);
            // Taps on the background or the spacer go to GalleryClickListener rather than to the
            // caption.
            activity.backgroundView.setOnClickListener(new GalleryClickListener(activity));
            activity.spaceView.setOnClickListener(new GalleryClickListener(activity));
        }
    }

    /**
     * Sets textExpanded and returns true whatever the second argument is.
     */
    static boolean markTextExpanded(GalleryActivity activity, boolean ignored) {
        activity.textExpanded = true;
        return true;
    }

    /**
     * Sets contentReady and returns true whatever the argument is. The flag is saved under
     * extraData2.
     */
    static boolean markContentReady(GalleryActivity activity, boolean ignored) {
        activity.contentReady = true;
        return true;
    }

    static void showOverlays(GalleryActivity activity) {
        activity.topPanel.setVisibility(View.VISIBLE);
        activity.shadowView.setVisibility(View.VISIBLE);
        activity.contentView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_layout);
        hostActivity = this;
        // Items arrive through the static AppHelper.galleryList. They are copied, and the static
        // is cleared so it stops holding them. onSaveInstanceState puts them back for the
        // recreated activity; one recreated after the process was lost finds null and closes.
        if (AppHelper.galleryList == null) {
            // The return stops the rest of onCreate from running without a list.
            finish();
            return;
        }
        galleries = new ArrayList<>(AppHelper.galleryList);
        AppHelper.galleryList = null;

        // initiating animations
        shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);

        countTextView = findViewById(R.id.galleryCountTextView);

        analyticsName = getIntent().getStringExtra("extraAnalyticsName");
        analyticsDimension = getIntent().getStringExtra("extraAnalyticsDimension");
        // In the intent, extraData2 carries the page URL and extraData3 carries the id of the item
        // to start on.
        pageUrl = getIntent().getStringExtra("extraData2");
        startGalleryId = getIntent().getStringExtra("extraData3");

        viewPager = findViewById(R.id.galleryViewPager);
        bottomLine = findViewById(R.id.galleryBottomLineView);
        titleView = findViewById(R.id.titleTextView);
        authorView = findViewById(R.id.authorTextView);
        fullTextView = findViewById(R.id.mainFullTextView);
        ellipsizeTextView = findViewById(R.id.mainEllipsizeTextView);
        contentView = findViewById(R.id.galleryContentView);
        spaceView = findViewById(R.id.gallerySpaceView);
        backgroundView = findViewById(R.id.backgroundView);
        dataView = findViewById(R.id.galleryDataView);
        scrollView = findViewById(R.id.gallerySmartScrollView);
        shadowView = findViewById(R.id.galleryShadowView);
        topPanel = findViewById(R.id.topPanelLayout);

        findViewById(R.id.additionalBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        shareListener = new ShareClickListener(this, null, null);
        findViewById(R.id.additionalShareButton).setOnClickListener(shareListener);

        // Each runnable is created once, so removeCallbacks can cancel the same instance that was
        // posted earlier.
        hideControlsTask = new HideControlsRunnable(this);
        showControlsTask = new ShowControlsRunnable(this);
        restoreRunnable = new SelectCurrentPageRunnable(this);
        orientation = getResources().getConfiguration().orientation;

        pageListener = new GalleryPageChangeListener(this);
        pagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager(), galleries);

        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(pageListener);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.margin_5));
    }


    /**
     * INVISIBLE rather than GONE keeps the panels' layout space, so showing them again does not
     * move the rest of the screen.
     */
    final void hideOverlays() {
        topPanel.setVisibility(View.INVISIBLE);
        shadowView.setVisibility(View.INVISIBLE);
        contentView.setVisibility(View.INVISIBLE);
    }

    /**
     * Both pending tasks are removed before posting, so only the latest request runs after
     * shortAnimTime. While controlsLocked is set, nothing is posted and pending tasks are left as
     * they are.
     */
    public final void scheduleHideControls() {
        if (!controlsLocked) {
            HandlerHolder.getHandler().removeCallbacks(showControlsTask);
            HandlerHolder.getHandler().removeCallbacks(hideControlsTask);
            HandlerHolder.getHandler().postDelayed(hideControlsTask, shortAnimTime);
        }
    }

    public final void scheduleShowControls() {
        if (!controlsLocked) {
            HandlerHolder.getHandler().removeCallbacks(showControlsTask);
            HandlerHolder.getHandler().removeCallbacks(hideControlsTask);
            HandlerHolder.getHandler().postDelayed(showControlsTask, shortAnimTime);
        }
    }

    /**
     * For example, with shortAnimTime at 200 and a last toggle at 10000, a call at 10150 tests
     * 9950 > 10000 and is ignored. A call at 10250 tests 10050 > 10000 and toggles.
     */
    public final void toggleControlsThrottled() {
        if ((System.currentTimeMillis() - shortAnimTime) > lastToggleTime) {
            // The direction follows controlsHidden: hidden controls are scheduled to show, and
            // visible ones to hide.
            if (controlsHidden) {
                scheduleShowControls();
            } else {
                scheduleHideControls();
            }

            lastToggleTime = System.currentTimeMillis();
        }
    }

    /**
     * Calls the page listener by hand for currentPosition. pageSelectionSent limits this to one
     * call.
     */
    public final void dispatchFirstPageSelected() {
        if (!pageSelectionSent) {
            pageSelectionSent = true;
            pageListener.onPageSelected(currentPosition);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // These keys match the ones written in onSaveInstanceState. A missing contentReady reads
        // as false.
        currentPosition = savedInstanceState.getInt("extraData1", 0);
        contentReady = savedInstanceState.getBoolean("extraData2");
        boolean afterRotation = savedInstanceState.getBoolean("extraFlag", false);

        // After a rotation, the controls start hidden and locked, and the overlays are hidden at
        // once rather than through a delayed task.
        if (afterRotation) {
            controlsHidden = true;
            controlsLocked = true;
            hideOverlays();
        }

        // Posted on the pager rather than run directly, so it runs from the message queue after
        // the current restore has finished.
        viewPager.post(restoreRunnable);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("extraData1", currentPosition);
        outState.putBoolean("extraData2", contentReady);

        // Puts the list back into the static field so the recreated activity's onCreate finds it
        // again.
        AppHelper.galleryList = galleries;

        // orientation was captured in onCreate. A difference means a rotation, so the fragments
        // are dropped rather than restored, and controlsHidden travels in extraFlag.
        if (orientation != getResources().getConfiguration().orientation) {
            // remove all fragments from memory
            CachingFragmentPagerAdapter adapter = pagerAdapter;
            // Each cached page is destroyed and the cache is then cleared, so the recreated pager
            // builds fresh fragments for the new orientation.
            for (int i = 0; i < adapter.fragmentCache.size(); i++) {
                adapter.destroyItem(null, i, null);
            }
            adapter.fragmentCache.clear();
            // extraFlag is written only on a rotation. Without it, onRestoreInstanceState reads
            // false and leaves the controls as they are.
            outState.putBoolean("extraFlag", controlsHidden);
        }

        // super is called after the state is written, once the bundle holds every key.
        super.onSaveInstanceState(outState);
    }
}
