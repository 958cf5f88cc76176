/*
 * Displays a web page in a CustomWebView and, as a reading mode, an extracted version of it in a
 * second web view. onCreate reads the URL and analytics values from the intent, starts loading the
 * page, labels the header with the upper-cased domain and wires the popup's back, forward,
 * refresh, open-in-browser and share buttons. As LoaderCallbacks it blanks the reading view when a
 * ReadabilityLoader is created and, when the result is readable, puts the extracted content into
 * an HTML page there and swaps the header button for a hint button. updateNavigationButtons shows
 * or hides the popup's back and forward buttons.
 */
package io.welsania.atlas.activities;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.AppHelper;

import io.welsania.atlas.activities.base.DrawerActivity;
import io.welsania.atlas.listeners.PositionListener;
import io.welsania.atlas.loaders.ReadabilityLoader;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.util.AppRaterHelper;
import io.welsania.atlas.util.AppUtils;

import views.CustomWebView;
import views.popup.AnchoredPopup;

public class BrowserActivity extends DrawerActivity implements LoaderManager.LoaderCallbacks {

    String url;
    /**
     * Last content delivered by the ReadabilityLoader, stored whether or not it was judged
     * readable.
     */
    String pageContent;

    View headerButton;
    ProgressBar headerProgressBar;
    /**
     * While false, each readable result swaps the header button for the hint button.
     */
    boolean readabilityEnabled;
    TextView additionalHeaderButton;

    public CustomWebView webView;
    WebView readabilityWebView;

    boolean reloadPending;
    AnchoredPopup popupWindow;
    RelativeLayout popupLayout;
    /**
     * Holds this instance for the popup constructor and the base-URL lookup.
     */
    BrowserActivity activity;

    /**
     * Shows the bar while progress is below 100 and hides it at 100: 45 leaves it visible and
     * filled to 45, 100 hides it.
     */
    private PositionListener progressListener = new PositionListener() {
        @Override
        public void onProgressChanged(int position) {
            if (position < 100)
                headerProgressBar.setVisibility(View.VISIBLE);
            else
                headerProgressBar.setVisibility(View.GONE);

            headerProgressBar.setProgress(position);
        }
    };

    // Shows the back and forward popup buttons only when the web view can navigate that way
    static void updateNavigationButtons(BrowserActivity activity) {
        if (activity.webView.canGoBack())
            activity.popupLayout.findViewById(R.id.backButton).setVisibility(View.VISIBLE);
        else
            activity.popupLayout.findViewById(R.id.backButton).setVisibility(View.GONE);
        if (activity.webView.canGoForward())
            activity.popupLayout.findViewById(R.id.forwardButton).setVisibility(View.VISIBLE);
        else
            activity.popupLayout.findViewById(R.id.forwardButton).setVisibility(View.GONE);
    }

    /**
     * InflateParams is suppressed because popupLayout is inflated without a parent: it becomes the
     * content of the anchored popup, not part of the activity layout.
     */
    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_layout);
        String url = getIntent().getStringExtra("extraData1");
        activity = this;
        popupLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.popup_browser_layout, null);
        popupWindow = new AnchoredPopup(activity, R.style.popupAnimationStyle, popupLayout, popupLayout);
        headerProgressBar = findViewById(R.id.headerProgressBar);
        // Only the indeterminate drawable is tinted here; the determinate progress set by
        // progressListener keeps its own look.
        headerProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.text_and_icons), PorterDuff.Mode.SRC_IN);
        additionalHeaderButton = findViewById(R.id.additionalHeaderButton);
        headerButton = findViewById(R.id.headerButton);
        readabilityWebView = findViewById(R.id.readabilityWebView);
        // The reading view gets its own client, separate from the main view's
        // BrowserWebViewClient.
        readabilityWebView.setWebViewClient(new BrowserUrlWebViewClient(this));
        webView = findViewById(R.id.webView);
        // setDisplayZoomControls exists only from API 11, so older devices keep the default zoom
        // buttons.
        if (AppUtils.isHoneycombOrLater())
            webView.getSettings().setDisplayZoomControls(false);
        webView.setProgressListener(progressListener);
        webView.setWebViewClient(new BrowserWebViewClient(this));
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.loadUrl(url);
        analyticsDimension = getIntent().getStringExtra("extraData2");
        analyticsName = getIntent().getStringExtra("extraData3");
        ((TextView) findViewById(R.id.headerButton)).setText(AppHelper.getDomainName(url).toUpperCase());
        AppRaterHelper.setupImageButton(this, R.id.additionalActionButton, R.drawable.vector_menu_optional, new BrowserClickListener(this), true);
        popupLayout.findViewById(R.id.backButton).setOnClickListener(new BrowserGoBackClickListener(this));
        popupLayout.findViewById(R.id.forwardButton).setOnClickListener(new BrowserGoForwardClickListener(this));
        popupLayout.findViewById(R.id.refreshButton).setOnClickListener(new BrowserReloadClickListener(this));
        popupLayout.findViewById(R.id.openInBrowserButton).setOnClickListener(new OpenInBrowserClickListener(this));
        popupLayout.findViewById(R.id.sharingButton).setOnClickListener(new BrowserShareClickListener(this));
        // Both header buttons share one toggle behaviour, since one replaces the other after a
        // readable result.
        additionalHeaderButton.setOnClickListener(new BrowserToggleClickListener(this));
        headerButton.setOnClickListener(new BrowserToggleClickListener(this));
    }

    @Override
    public Loader<Void> onCreateLoader(int i, Bundle bundle) {
        // Clears the reading view each time a loader is created, so an earlier extracted page does
        // not stay visible while the new one loads.
        readabilityWebView.loadUrl("about:blank");
        return new ReadabilityLoader(this, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppRaterHelper.destroyWebView(webView);
    }

    @Override
    public void onLoadFinished(Loader loader, Object o) {
        final ReadabilityLoader readabilityLoader = (ReadabilityLoader) loader;
        pageContent = readabilityLoader.content;
        if (readabilityLoader.readable) {
            String totalHtml = pageContent;
            // A font size of 0 leaves the %%font_size%% placeholder as it is; any other value is
            // written in pixels, so 16 becomes "16px".
            final int fontSize = AppHelper.getWebFontSize(loader.getContext());
            if (fontSize != 0)
                totalHtml = totalHtml.replace("%%font_size%%", String.format("%spx", fontSize));
            // The content goes inside a fixed UTF-8 page wrapper; relative links in it resolve
            // against the app host's root URL, and the null MIME type makes WebView treat it as
            // text/html.
            readabilityWebView.loadDataWithBaseURL(
                    AppHelper.getUrl(AppHelper.getHost(activity), "/"),
                    String.format("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><head><body> %s </body></html>", totalHtml),
                    null, null, null);
            // The visibility changes take effect at once; the fade animations only show the swap
            // of header button for hint button.
            if (!readabilityEnabled) {
                headerButton.setVisibility(View.GONE);
                headerButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
                additionalHeaderButton.setVisibility(View.VISIBLE);
                additionalHeaderButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
                additionalHeaderButton.setText(R.string.hint_readability);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        super.onPause();
        // WebView.onPause and onResume exist only from API 11, so older devices skip them; on
        // newer ones the page is paused and resumed along with the activity.
        if (AppUtils.isHoneycombOrLater())
            webView.onPause();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isHoneycombOrLater())
            webView.onResume();
    }
}
