/*
 * Shows one city-guide article as a scrolling list. The header view holds a title block, a web
 * view with the article HTML, an optional map and an info block, and a spacer view is the footer.
 * The unit comes either from the intent, where it may already carry offline HTML and is then shown
 * at once, or from a loader that calls onDataLoaded. Setup methods are guarded by flags so they
 * can run again after loading without repeating work. When the web view reports progress of 70 the
 * rest of the page is revealed. Scroll position survives a configuration change as a fraction of
 * the first child's height.
 */
package io.welsania.atlas.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.AppHelper;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.widgets.MyLocationViewSettings;

import io.welsania.atlas.activities.base.DrawerActivity;
import io.welsania.atlas.adapter.NewsListAdapter;
import io.welsania.atlas.loaders.callbacks.CityguidesDescriptionCallbacks;
import io.welsania.atlas.listeners.BrowserOpenListener;
import io.welsania.atlas.listeners.PositionListener;
import io.welsania.atlas.listeners.ScrollHideListener;
import io.welsania.atlas.listeners.ShareClickListener;
import io.welsania.atlas.listeners.TextListener;
import io.welsania.atlas.listeners.click.BookmarkClickListener;
import io.welsania.atlas.listeners.javascript.DescriptionJSInterface;
import io.welsania.atlas.loaders.NewsDescriptionLoader;
import io.welsania.atlas.models.news.News;
import io.welsania.atlas.models.news.NewsGallery;
import io.welsania.atlas.models.news.NewsRoot;
import io.welsania.atlas.models.news.NewsUnit;
import io.welsania.atlas.models.news.prefs.NewsPrefsMeta;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.receivers.MapRefreshReceiver;
import io.welsania.atlas.receivers.ScrollBlockReceiver;
import io.welsania.atlas.services.OfflineDownloaderService;
import io.welsania.atlas.spans.CenteredDrawableSpan;
import io.welsania.atlas.spans.CustomTypefaceSpan;
import io.welsania.atlas.spans.FixedLineHeightSpan;
import io.welsania.atlas.util.AppRaterHelper;
import io.welsania.atlas.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

import views.CustomWebView;
import views.map.SafeMapContainer;
import views.smart.GestureListener;
import views.smart.SmartListView;

@SuppressWarnings("WeakerAccess")
public class CityguidesDescriptionActivity extends DrawerActivity implements AbsListView.OnScrollListener, OnMapReadyCallback, PositionListener, TextListener, GestureListener {

    /**
     * Holds the scroll fraction retained across a configuration change; it is null on a fresh
     * start, and scrollRunnable clears its value after one restore.
     */
    ValueHolder                   savedScroll;
    /**
     * Set only in onMapReady; until then setupMap stops before placing a marker.
     */
    MapboxMap                     mapboxMap;
    /**
     * Comes either from the intent or, after loading, from the loader's unit; it stays null while
     * the activity was started from a URL alone.
     */
    public NewsUnit               unit;
    News                          news;
    News                          underTheSunNews;
    SmartListView                 listView;
    /**
     * Set only when content has to be fetched; onDestroy cancels it and destroys loader 2.
     */
    private NewsDescriptionLoader newsLoader;
    /**
     * unitUrl and documentType are filled only when the unit came from the intent, so the browser
     * listeners may receive nulls otherwise.
     */
    private String unitUrl;
    private String documentType;

    /**
     * Makes the reveal in onProgressChanged run once, even though progress is reported many times.
     */
    private boolean contentShown   = false;
    /**
     * bindUnit runs from setupListView and again from onDataLoaded; this flag keeps the JavaScript
     * bridge from being added twice.
     */
    private boolean jsInterfaceAdded = false;
    /**
     * Keeps the header and footer from being added to the list more than once.
     */
    private boolean initialized      = false;
    /**
     * Set once a marker is on the map, so later setupMap calls only show the map layout.
     */
    private boolean markerAdded      = false;

    private BroadcastReceiver  mapReceiver;
    private BroadcastReceiver  scrollBlockReceiver;
    /**
     * Always the same object as this; it is used where a context reference is passed to listeners.
     */
    private CityguidesDescriptionActivity activityRef;
    private View                         headerView;
    private View                         loadingView;
    private View                         spacerView;
    private NewsListAdapter              adapter;
    /**
     * Reset to 0 whenever the list scrolls back to its first item.
     */
    private int                          scrollOffset;

    /**
     * Deserialized from the extraData3 extra and handed to the web view.
     */
    private NewsRoot root;

    public CustomWebView webView;
    /**
     * Refreshed from the unit after each successful onDataLoaded.
     */
    public ArrayList<NewsGallery> gallery;

    /**
     * Either the extraData1 string or the intent unit's URL; it is the loader key when no unit is
     * known yet.
     */
    String sourceUrl;
    ScrollHideListener           headerHelper;
    private SafeMapContainer    mapContainer;
    private ImageView           bookmarkButton;

    /**
     * Restores the retained scroll by scaling the saved fraction by the first child's height, e.g.
     * 0.5 with a 2000 px child scrolls to 1000. A missing child or a null value only prints the
     * exception, and the value is cleared anyway so the restore never repeats.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                int offset = (int)(savedScroll.value * listView.getChildAt(0).getMeasuredHeight());
                listView.scrollTo(0, offset);
            } catch (Exception e) {
                e.printStackTrace();
            }
            savedScroll.value = null;
        }
    };

    @SuppressLint({"AddJavascriptInterface", "InflateParams"})
    private void bindUnit(NewsUnit unit) {
        // A null unit is skipped, which leaves the flag unset so a later call with the loaded unit
        // can still bind.
        if(unit != null && !jsInterfaceAdded) {
            jsInterfaceAdded = true;
            webView.setAnalyticsTitle(unit.getUrl());
            webView.setAnalyticsSection(unit.getDocumentType());
            // Exposes a DescriptionJSInterface bound to this unit's URL to page scripts under the
            // name MobileBridge.
            webView.addJavascriptInterface(new DescriptionJSInterface(this, unit.getUrl()), "MobileBridge");
            // Card layouts drop the top line and use the light background for the header.
            if(unit.innerPrefsIsCardLayout()) {
                headerView.findViewById(R.id.topLineView).setVisibility(View.GONE);
                headerView.setBackgroundColor(ContextCompat.getColor(activityRef, R.color.background_light_color));
            }
        }
    }

    @SuppressLint("InflateParams")
    private void setupListView() {
        // With no unit yet this does nothing; onDataLoaded calls it again after the loader
        // supplies one.
        if(unit != null && !initialized) {
            initialized = true;

            bindUnit(unit);
            webView.setPageIndex(anchorPosition);
            webView.setNewsRoot(root);
            webView.setAlertListener(this);
            webView.setProgressListener(this);

            // Must be set before bindTitle runs, because the credit and caption link spans use
            // analyticsName.
            analyticsName = getIntent().getStringExtra("extraAnalyticsName");

            headerHelper = new ScrollHideListener(this, findViewById(R.id.appHeaderLayout));
            // The app header is shown first and then marked to hide on a later scroll.
            headerHelper.showHeader();
            headerHelper.markPendingHide();

            bookmarkButton = findViewById(R.id.actionButton);
            // Only the place layout makes the bookmark button visible; for other layouts the
            // layout's own visibility stays.
            if(unit.getPrefs().getInner().getLayout().equals("place")) {
                findViewById(R.id.actionButton).setVisibility(View.VISIBLE);
            }
            // Needs bookmarkButton assigned just above; any failure inside is caught and printed.
            updateBookmarkIcon();

            loadingView  = headerView.findViewById(R.id.partLoadingLayout);

            // The header and footer are added before setAdapter, which older ListView versions
            // require.
            listView.addHeaderView(headerView);
            listView.addFooterView(spacerView);

            news = (News)getIntent().getSerializableExtra("extraDataNews");
            underTheSunNews = (News)getIntent().getSerializableExtra("extraDataUnderTheSun");

            // The related news and the under-the-sun news are read from serialized extras and
            // either may be null.
            adapter = new NewsListAdapter(this, news, underTheSunNews, 0);
            listView.setAdapter(adapter);
            listView.setGestureListener(this);
            listView.setOnScrollListener(new DescriptionScrollListener(this));
        }
    }

    @SuppressLint("RtlHardcoded")
    private void bindTitle() {
        if (unit == null)
            return;

        // A hidden header hides the top margin view, the top line and the title layout, and skips
        // every other step.
        if(unit.isHideHeader()) {
            if(headerView.findViewById(R.id.descriptionTopMarginView) != null)
                headerView.findViewById(R.id.descriptionTopMarginView).setVisibility(View.GONE);
            if(headerView.findViewById(R.id.topLineView) != null)
                headerView.findViewById(R.id.topLineView).setVisibility(View.GONE);
            headerView.findViewById(R.id.basicTitleLayout).setVisibility(View.GONE);
            return;
        }
        headerView.findViewById(R.id.basicTitleLayout).setVisibility(View.VISIBLE);
        LinearLayout displayLayout;
        // The unit's layout chooses between two title containers; the card container also drops
        // the top margin.
        if(unit.innerPrefsIsCardLayout()) {
            headerView.findViewById(R.id.descriptionTopMarginView).setVisibility(View.GONE);
            displayLayout = headerView.findViewById(R.id.cardsTypeDisplayLayout);
        } else {
            displayLayout = headerView.findViewById(R.id.newsTypeDisplayLayout);
        }
        displayLayout.setVisibility(View.VISIBLE);

        ImageView descriptionImageView = displayLayout.findViewById(R.id.descriptionImageView);
        TextView  newsTitleView        = displayLayout.findViewById(R.id.newsTitleView);
        TextView  creditTextView       = displayLayout.findViewById(R.id.creditTextView);
        TextView  captionTextView      = displayLayout.findViewById(R.id.captionTextView);
        TextView  typeTextView         = displayLayout.findViewById(R.id.typeTextView);
        View      descriptionImageLayout = displayLayout.findViewById(R.id.descriptionImageLayout);
        View      newsLineView         = displayLayout.findViewById(R.id.newsLineView);

        // Credit and caption are HTML with links; each is shown and made tappable only when its
        // text is non-empty.
        if(unit.innerPrefsIsNeedShowImage()) {
            if (creditTextView != null &&! TextUtils.isEmpty(unit.innerPrefsGetImageCredit())) {
                displayLayout.findViewById(R.id.photoSpacerView).setVisibility(View.VISIBLE);
                creditTextView.setText(Html.fromHtml(unit.innerPrefsGetImageCredit()));
                creditTextView.setMovementMethod(LinkMovementMethod.getInstance());
                AppRaterHelper.applyUrlSpans(creditTextView, analyticsName, analyticsDimension);
                creditTextView.setVisibility(View.VISIBLE);
            }
            if(captionTextView != null && !TextUtils.isEmpty(unit.innerPrefsGetImageCaption())) {
                displayLayout.findViewById(R.id.photoSpacerView).setVisibility(View.VISIBLE);
                // Once a caption is present the credit is aligned left.
                if(creditTextView != null)
                    creditTextView.setGravity(Gravity.LEFT);
                captionTextView.setText(Html.fromHtml(unit.innerPrefsGetImageCaption()));
                captionTextView.setMovementMethod(LinkMovementMethod.getInstance());
                AppRaterHelper.applyUrlSpans(captionTextView, analyticsName, analyticsDimension);
                captionTextView.setVisibility(View.VISIBLE);
            }
            if (descriptionImageLayout != null)
                descriptionImageLayout.setVisibility(View.VISIBLE);
            // The image is requested only while the view is still empty, so a second bindTitle
            // after loading does not load it again; a local file is preferred over the remote URL.
            if(descriptionImageView.getDrawable() == null) {
                File descriptionImage = unit.innerPrefsGetImageUrlFile(this);
                if (descriptionImage.exists()) {
                    AppHelper.getPicasso(this).load(descriptionImage).into(descriptionImageView);
                } else {
                    AppHelper.getPicasso(this).load(unit.innerPrefsGetImageUrl(this)).into(descriptionImageView);
                }
            }
        } else {
            // With no image, the divider line shows only outside portrait orientation.
            if(newsLineView != null && getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
                newsLineView.setVisibility(View.VISIBLE);
        }

        if(unit.innerPrefsIsNeedShowTag() && !TextUtils.isEmpty(unit.innerPrefsGetTagName())) {
            typeTextView.setVisibility(View.VISIBLE);
            typeTextView.setText(unit.innerPrefsGetTagName().toUpperCase());
        }

        SpannableString spannable;
        AbsoluteSizeSpan descriptionSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_size_23));
        AbsoluteSizeSpan titleSizeSpan       = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_size_25));
        // Card layout without a second title keeps the plain title; without a second title the
        // whole title gets a simple-layout or bold typeface and the larger size; otherwise the two
        // titles are joined by one space.
        if(TextUtils.isEmpty(unit.getSecondTitle()) && unit.innerPrefsIsCardLayout()) {
            spannable = new SpannableString(unit.getTitle());
        } else if(TextUtils.isEmpty(unit.getSecondTitle())) {
            spannable = new SpannableString(unit.getTitle());
            //noinspection deprecation
            if(unit.innerPrefsIsSimpleLayout()) {
                AppUtils.setSpanSafely(spannable, new CustomTypefaceSpan(null, Typeface.createFromAsset(getAssets(), "font_regal_regular.otf")), 0, unit.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                AppUtils.setSpanSafely(spannable, new CustomTypefaceSpan(null, Typeface.createFromAsset(getAssets(), "font_proxima_bold.otf")), 0, unit.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            AppUtils.setSpanSafely(spannable, titleSizeSpan, 0, unit.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // For title "Soho" and second title "Walk" the text is "Soho Walk": indexes 0 to 4 get
            // the bold typeface and the 23 size, and 4 to 9, space included, get the regal
            // typeface and the 25 size.
            spannable = new SpannableString(String.format("%s %s", unit.getTitle(), unit.getSecondTitle()));
            //noinspection deprecation
            AppUtils.setSpanSafely(spannable, new CustomTypefaceSpan(null, Typeface.createFromAsset(getAssets(), "font_proxima_bold.otf")), 0, unit.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AppUtils.setSpanSafely(spannable, new CustomTypefaceSpan(null, Typeface.createFromAsset(getAssets(), "font_regal_regular.otf")), unit.getTitle().length(), unit.getTitle().length() + unit.getSecondTitle().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AppUtils.setSpanSafely(spannable, descriptionSizeSpan, 0, unit.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AppUtils.setSpanSafely(spannable, titleSizeSpan, unit.getTitle().length(), unit.getTitle().length() + unit.getSecondTitle().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // One fixed line height is applied across the whole title text.
        AppUtils.setSpanSafely(spannable, new FixedLineHeightSpan(getResources().getDimensionPixelSize(R.dimen.margin_27)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        newsTitleView.setText(spannable);
    }

    private void setupActionButtons() {
        if(unit == null)
            return;

        AppRaterHelper.setupImageButton(this, R.id.shareActionButton, R.drawable.vector_share, new ShareClickListener(this, unit.getUrl(), unit.getTitle()), false);
        // The font button is set up with no icon resource, and the next line sets a tinted icon
        // instead.
        AppRaterHelper.setupImageButton(this, R.id.changeFontActionButton, 0, new DescriptionFontClickListener(this), false);
        ((ImageView)findViewById(R.id.changeFontActionButton)).setImageDrawable(AppUtils.getTintedDrawable(this, R.drawable.icon_change_font, R.color.text_and_icons));
        // The map button exists only when the unit has coordinates; the map overlay in setupMap
        // forwards its clicks to this button.
        if(unit.getInnerLatLng() != null)
            AppRaterHelper.setupImageButton(this, R.id.mapButton, R.drawable.vector_map, new DescriptionClickListener(this, this), false);
    }

    private void setupAffiliate() {
        if(unit == null)
            return;

        View adBlockView = findViewById(R.id.adBlockView);
        if(adBlockView != null) {
            adBlockView.setOnClickListener(new BrowserOpenListener(getString(R.string.ad_block_link), unitUrl, documentType, activityRef));
        }

        View partAdLayout = headerView.findViewById(R.id.topAboveTitleLayout);
        // The block is hidden first, so a repeat call after loading also hides it when the new
        // unit has no affiliate.
        partAdLayout.setVisibility(View.GONE);
        if(unit.innerPrefsIsNeedShowAffiliate()) {
            partAdLayout.setVisibility(View.VISIBLE);
            if (unit.innerPrefsIsCardLayout()) {
                partAdLayout.setBackgroundResource(R.color.background_white_block);
                partAdLayout.findViewById(R.id.partAdLayoutLineView).setVisibility(View.VISIBLE);
                ((LinearLayout.LayoutParams) partAdLayout.getLayoutParams()).topMargin = getResources().getDimensionPixelSize(R.dimen.margin_15);
            }

            TextView adTextView = partAdLayout.findViewById(R.id.adTextView);
            adTextView.setText(Html.fromHtml(getString(R.string.ad_bottom_text_html)));
            adTextView.setOnClickListener(new BrowserOpenListener(getString(R.string.sponsored_link_tutorial),unitUrl,documentType,activityRef));

            // Taps on the logo open the sponsored URL, while the ad text opens the tutorial link.
            BrowserOpenListener adListener = new BrowserOpenListener(unit.innerPrefsGetAffiliateSponsoredUrl(), unitUrl, documentType, this);

            ImageView adLogoView = partAdLayout.findViewById(R.id.descriptionAdLogoView);
            adLogoView.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.logo_ad_width);
            adLogoView.setOnClickListener(adListener);
            // The logo URL is made absolute with the app host; a width of 0 in resize makes
            // Picasso keep the aspect ratio at the fixed height.
            AppHelper.getPicasso(this).load(AppHelper.getUrl(AppHelper.getHost(this), unit.innerPrefsGetAffiliateImageUrl())).resize(0, getResources().getDimensionPixelSize(R.dimen.logo_ad_height)).into(adLogoView);
        }
    }

    private void updateBookmarkIcon() {
        try {
            // The icon shows remove when the unit's id already exists in the news table, add
            // otherwise; a null unit or button is caught and printed.
            if(database.getNewsDao().idExists(unit.getId())) {
                bookmarkButton.setImageResource(R.drawable.vector_bookmarks_remove);
            } else {
                bookmarkButton.setImageResource(R.drawable.vector_bookmarks_add);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupMap() {
        if(unit == null || unit.getInnerLatLng() == null)
            return;

        // The map layout is shown whenever coordinates exist, even before the map is ready.
        headerView.findViewById(R.id.mapLayout).setVisibility(View.VISIBLE);
        
        // Runs from both onMapReady and onProgressChanged; the marker is placed by whichever call
        // first finds the map ready, and only once.
        if(markerAdded || mapboxMap == null)
            return;

        try {
            findViewById(R.id.mapClickView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findViewById(R.id.mapButton).performClick();
                }
            });

            IconFactory iconFactory = IconFactory.getInstance(this);
            Icon pinIcon = iconFactory.fromDrawable(VectorDrawableCompat.create(getResources(), R.drawable.vector_map_pin, null));
            MarkerOptions markerOptions = new MarkerOptions().position(unit.getInnerLatLng()).setIcon(pinIcon);
            Marker marker = mapboxMap.addMarker(markerOptions);

            // The camera moves to the marker at zoom 12, animated after a 1000 ms delay posted on
            // the map view.
            final CameraUpdate cameraPosition = CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 12);
            mapContainer.getMapView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mapboxMap.animateCamera(cameraPosition);
                }
            }, 1000);
            
            markerAdded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(int position) {
        // The first report of at least 70 reveals the rest of the page; later reports do nothing.
        if(position >= 70 && !contentShown) {
            contentShown = true;
            loadingView.setVisibility(View.GONE);
            spacerView.setVisibility(View.VISIBLE);


            findViewById(R.id.bottomContentLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.bottomContentLayout).startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));

            // The under-the-sun block is added only when that news was passed, ads are on for the
            // unit, and its layout is not place.
            if(underTheSunNews != null && unit.getInnerAdsShow() && !unit.getPrefs().getInner().getLayout().equals("place")) {
                adapter.markUnderTheSun(this, underTheSunNews);
            }

            // The retained scroll is applied 300 ms later, once the list has content to measure.
            if(savedScroll != null && savedScroll.value != null && webView != null) {
                listView.postDelayed(scrollRunnable, 300);
            }

            TextView infoTextView = headerView.findViewById(R.id.infoTextView);

            if(unit.getChaptersCount() != 0) {
                TextView newsInfoView = headerView.findViewById(R.id.newsInfoView);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("#");
                builder.setSpan(new CenteredDrawableSpan(this, R.drawable.icon_card_screen_cards), builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append("#");
                builder.setSpan(new CenteredDrawableSpan(this, R.drawable.icon_small_divider), builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(AppUtils.getCardsLabel(this, unit.getChaptersCount()).toLowerCase());
                builder.append("    ");
                newsInfoView.setText(builder);
            }

            SpannableStringBuilder builder = new SpannableStringBuilder();
            @SuppressWarnings("deprecation") CustomTypefaceSpan bold = new CustomTypefaceSpan(null, Typeface.createFromAsset(getAssets(), "font_proxima_bold.otf"));
            // Each non-empty meta field goes on its own line: the latin title in bold, then
            // address, phone, website, hours, misc and navigation.
            NewsPrefsMeta meta = unit.getPrefs().getInner().getElements().getMeta();
            if(meta != null) {
                if(!TextUtils.isEmpty(meta.getLatinTitle())) {
                    builder.append(meta.getLatinTitle());
                    builder.setSpan(bold, 0, meta.getLatinTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if(!TextUtils.isEmpty(meta.getAddress())) {
                    // The address gets a line break only when a latin title comes before it.
                    if(!TextUtils.isEmpty(meta.getLatinTitle()))
                        builder.append("\n");
                    builder.append(meta.getAddress());
                }
                if(!TextUtils.isEmpty(meta.getPhone())) {
                    builder.append("\n").append(meta.getPhone());
                    // The span bounds are the last appended text, found by subtracting its length
                    // from the builder length.
                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_link_color)), builder.length() - meta.getPhone().length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new TextLinkSpan(this, meta.getPhone()), builder.length() - meta.getPhone().length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if(!TextUtils.isEmpty(meta.getWebsite())) {
                    // The display form of the website is shown, but the link span opens the raw
                    // website value.
                    builder.append("\n").append(meta.getDisplayWebsite());
                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_link_color)), builder.length() - meta.getDisplayWebsite().length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new BrowserLinkSpan(this, meta.getWebsite()), builder.length() - meta.getDisplayWebsite().length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if(!TextUtils.isEmpty(meta.getWorkingHours()))
                    builder.append("\n").append(meta.getWorkingHours());
                if(!TextUtils.isEmpty(meta.getMisc()))
                    builder.append("\n").append(meta.getMisc());
                if(!TextUtils.isEmpty(meta.getNavi())) {
                    String navi = getString(R.string.navi_format, meta.getNavi());
                    builder.append("\n").append(navi);
                    // In the formatted navigation text the last 16 characters open the navi link
                    // in a browser, the text before them gets the market link span, and the whole
                    // text is colored as a link.
                    builder.setSpan(new BrowserLinkSpan(this, getString(R.string.navi_link)), builder.length() - 16, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new MarketLinkSpan(this, getString(R.string.navi_link_app, meta.getNavi()), getString(R.string.navi_package)), builder.length() - navi.length(), builder.length() - 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_link_color)), builder.length() - navi.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // LinkMovementMethod lets the link spans in the info text receive taps.
                infoTextView.setMovementMethod(LinkMovementMethod.getInstance());
                infoTextView.setText(builder, TextView.BufferType.SPANNABLE);
                infoTextView.setVisibility(View.VISIBLE);
            }

            setupMap();
            if(bookmarkButton != null) {
                // The bookmark listener is attached only after the content is revealed.
                BookmarkClickListener bookmarkListener = new BookmarkClickListener(unit, this);
                bookmarkListener.setAlternateIcon(true);
                bookmarkButton.setOnClickListener(bookmarkListener);
            }

            // With no font size saved, the page is asked for its current size through a JavaScript
            // alert; this activity is the web view's alert listener, and onTextSelected stores an
            // integer reply.
            if(AppHelper.getWebFontSize(this) == 0) {
                try {
                    webView.loadUrl(String.format("javascript:alert(%s)", "Welsania.currentFontSize()"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onDataLoaded(NewsDescriptionLoader loader) {
        try {
            Boolean previousHideHeader = null;
            // Loading is needed when there is no unit or the unit has no offline HTML.
            boolean needLoad = unit == null || TextUtils.isEmpty(unit.getOfflineData());
            // Nothing happens when no loader result came in and loading was still needed.
            if (loader != null || !needLoad) {
                String rawHtml = "";
                // A webview URL on the intent unit is loaded directly, and no HTML is built.
                if (unit != null && !TextUtils.isEmpty(unit.getWebviewUrl())) {
                    webView.loadUrlDirect(unit.getWebviewUrl());
                } else {
                    if (needLoad) {
                        // The loader's HTML fragment is wrapped in a UTF-8 HTML document before it
                        // is shown.
                        rawHtml = String.format("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><head><body> %s </body></html>", loader.html);
                        // The previous hide-header flag is kept so the title views are rebuilt
                        // only on the first bind or when the flag changes.
                        if (unit != null)
                            previousHideHeader = unit.isHideHeader();
                        unit = loader.newsUnit;
                        // The wrapped HTML is stored on the new unit as its offline data.
                        unit.setOfflineData(rawHtml);

                        bindUnit(unit);
                        setupAffiliate();
                        if(previousHideHeader == null || !previousHideHeader.equals(unit.isHideHeader())) {
                            setupListView();
                            bindTitle();
                            setupActionButtons();
                        }
                    } else {
                        rawHtml = unit.getOfflineData();
                    }
                    int fontSize = AppHelper.getWebFontSize(this);
                    // For a saved size of 18 the placeholder becomes "18px"; with 0 the
                    // placeholder is left in the HTML.
                    if (fontSize != 0)
                        rawHtml = rawHtml.replace("%%font_size%%", String.format("%spx", fontSize));

                    if (TextUtils.isEmpty(unit.getWebviewUrl())) {
                        // The host root is the base URL, so relative links in the HTML resolve
                        // against it.
                        webView.loadDataWithBaseURL(AppHelper.getUrl(AppHelper.getHost(this), "/"), rawHtml, null, null, null);
                    } else {
                        // The loaded unit may itself carry a webview URL, which then replaces the
                        // HTML.
                        webView.loadUrlDirect(unit.getWebviewUrl());
                    }
                }
                gallery = unit.getGallery(this);
                hideErrorLayout(activityRef);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTextSelected(String text) {
        // Only an integer text is stored, and only while no font size is saved yet.
        if(AppHelper.getWebFontSize(this) == 0 && AppUtils.isInteger(text)) {
            AppHelper.saveWebFontSize(this, Integer.parseInt(text));
        }
    }

    @Override
    protected boolean usesDatabase() {
        return true;
    }

    @Override
    protected void onInsetsApplied() {
        super.onInsetsApplied();
        if(spacerView != null) {
            // The spacer's height is the bottom inset plus a fixed margin.
            spacerView.setMinimumHeight(insetBottom + getResources().getDimensionPixelSize(R.dimen.margin_12));
            spacerView.requestLayout();
        }
    }

    @Override
    public void onGestureEnd() {
        if(headerHelper != null)
            headerHelper.onGestureEnd();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The overlay feature is requested before setContentView, which requestWindowFeature
        // requires.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        super.onCreate(savedInstanceState);
        activityRef = this;
        setContentView(R.layout.activity_news_description_layout);

        spacerView = new View(this);
        spacerView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.margin_12));
        spacerView.setBackgroundColor(ContextCompat.getColor(this, R.color.line_feature_substrate_color));
        spacerView.setVisibility(View.INVISIBLE);

        // getLastCustomNonConfigurationInstance returns the holder from
        // onRetainCustomNonConfigurationInstance after a configuration change, and null otherwise.
        savedScroll = (ValueHolder)getLastCustomNonConfigurationInstance();
        sourceUrl = getIntent().getStringExtra("extraData1");
        // If extraData1 is not a non-empty string, it must be a serialized NewsUnit, because its
        // URL is read straight away.
        if(TextUtils.isEmpty(sourceUrl)) {
            unit = (NewsUnit)getIntent().getSerializableExtra("extraData1");
            sourceUrl = unit.getUrl();
        }
        anchorPosition = getIntent().getIntExtra("extraData2", 0);
        root = (NewsRoot)getIntent().getSerializableExtra("extraData3");

        // The header is inflated with no parent, and the web view lives inside it.
        headerView = getLayoutInflater().inflate(R.layout.part_news_description_layout, null);

        webView = headerView.findViewById(R.id.contentWebView);
        listView   = findViewById(R.id.descriptionScrollView);

        if(unit != null) {
            documentType = unit.getDocumentType();
            unitUrl = unit.getUrl();
        }

        AppRaterHelper.incrementNewsOpenedCount(this);

        // Each setup call returns early when no unit is known yet.
        setupListView();
        bindTitle();
        setupActionButtons();
        setupAffiliate();

        // The loader receives the URL and, when a unit is known, its version.
        Bundle extras = new Bundle();
        if(unit != null) {
            extras.putString("extraData1", unit.getUrl());
            extras.putInt("extraData3", unit.getVersion());
        } else extras.putString("extraData1", sourceUrl);
        // A unit that already has offline HTML is shown at once without starting the loader.
        if(unit != null && !TextUtils.isEmpty(unit.getOfflineData())) {
            onDataLoaded(null);
        } else {
            // Loader id 2 matches the destroyLoader call in onDestroy; forceLoad starts the fetch
            // even if the loader has a result.
            newsLoader = (NewsDescriptionLoader)getSupportLoaderManager().initLoader(2, extras, new CityguidesDescriptionCallbacks(activityRef));
            newsLoader.forceLoad();
        }

        // Both receivers are registered in onResume and unregistered in onPause.
        scrollBlockReceiver = new ScrollBlockReceiver(webView);
        mapContainer = headerView.findViewById(R.id.mapViewContainer);
        mapReceiver = new MapRefreshReceiver(mapContainer);
        mapContainer.setMapCallbacks(savedInstanceState, this);
        // While the offline downloader service is running, a blank view is shown instead of a map.
        if(!AppUtils.isServiceRunning(this, OfflineDownloaderService.class)) {
            mapContainer.createMapView();
        } else {
            mapContainer.showBlankView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mapContainer.getMapView() != null)
            mapContainer.getMapView().onDestroy();
        // The web view is torn down together with the map view, and any running loader is
        // cancelled.
        AppRaterHelper.destroyWebView(webView);
        if(newsLoader != null) {
            newsLoader.cancelLoading();
            getSupportLoaderManager().destroyLoader(2);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if(mapContainer.getMapView() != null)
            mapContainer.getMapView().onLowMemory();
    }

    @Override
    public void onMapReady(MapboxMap map) {
        mapboxMap = map;
        MyLocationViewSettings myLocationViewSettings = mapboxMap.getMyLocationViewSettings();
        myLocationViewSettings.setEnabled(false);
        myLocationViewSettings.setAccuracyAlpha(0);
        setupMap();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        super.onPause();
        if(mapContainer.getMapView() != null)
            mapContainer.getMapView().onPause();
        AppUtils.unregisterReceiverSafely(this, scrollBlockReceiver);
        AppUtils.unregisterReceiverSafely(this, mapReceiver);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        if(mapContainer.getMapView() != null)
            mapContainer.getMapView().onResume();
        mapContainer.updateOfflineState();
        if(mapContainer.getMapView() != null)
            mapContainer.getMapView().onResume();
        // The bookmark icon is read from the database again on each resume.
        updateBookmarkIcon();
        AppUtils.reregisterReceiver(this, scrollBlockReceiver, new IntentFilter("actionBlockScroll"));
        AppUtils.reregisterReceiver(this, mapReceiver, new IntentFilter("actionResumeMap"));
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        ValueHolder holder = new ValueHolder();
        // The fraction is scrollY divided by the first child's height, e.g. 1000 / 2000 gives 0.5;
        // with no child the value stays null.
        if(listView != null && listView.getChildAt(0) != null)
            holder.value = (float)listView.getScrollY() / listView.getChildAt(0).getMeasuredHeight();
        return holder;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mapContainer.getMapView() != null)
            mapContainer.getMapView().onSaveInstanceState(outState);
    }

    /**
     * Read from the extraData2 extra, default 0, and passed to the web view as the page index.
     */
    private int anchorPosition;
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Both scroll callbacks are forwarded to the header helper once setupListView has created
        // it.
        if(headerHelper != null)
            headerHelper.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(headerHelper != null)
            headerHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // At the top of the list the stored offset goes back to 0.
        if(firstVisibleItem <= 0) {
            scrollOffset = 0;
        }
    }
}
