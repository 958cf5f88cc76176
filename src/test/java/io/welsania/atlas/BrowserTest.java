/*
 * Robolectric tests that drive the in-app browser the way a user reaches it. A BrowserOpenListener
 * click on a plain host activity starts BrowserActivity, and the open helper replays the page
 * start on the WebView's client. Each test then acts through the WebView shadow's clients, the
 * header buttons and the overflow popup, and reads back started intents, view visibility and
 * loaded data. setUp starts the local content server before each test, and page points at that
 * server's specials folder. The reader tests share openReader, which waits for the reader hint to
 * appear and then taps it.
 */
package io.welsania.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.util.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;

import io.welsania.atlas.activities.BrowserActivity;
import io.welsania.atlas.activities.BrowserCustomViewActivity;
import io.welsania.atlas.listeners.BrowserOpenListener;
import io.welsania.atlas.loaders.ReadabilityLoader;
import io.welsania.atlas.models.news.News;
import io.welsania.atlas.nyc.R;

/** J11 in-app browser, J12 reader mode, J13 full-screen web video. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    /**
     * Base URL of the server's specials folder, ending in a slash; tests append a file name such
     * as visitor-map.html.
     */
    private String page;
    /**
     * Resumed plain activity given to BrowserOpenListener as its context, so the browser start is
     * recorded on this activity's shadow.
     */
    private Activity host;

    @Before
    public void setUp() {
        // The server must be running before host() is used to build any page URL.
        TestSupport.startServer();
        page = TestSupport.host() + "/specials/";
        // setup() moves the activity through create, start and resume so it can start other
        // activities.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the browser as BrowserOpenListener does, then plays the WebView's page start on its client. */
    private BrowserActivity open(String url) {
        // The click starts BrowserActivity from host, and startNext returns the activity built
        // from that started intent.
        new BrowserOpenListener(url, null, "title", host).onClick(new View(host));
        BrowserActivity browser = TestSupport.startNext(host, BrowserActivity.class);
        ShadowWebView web = shadowOf((WebView) browser.webView);
        // The WebView shadow only records loadUrl and calls none of the client callbacks, so
        // onPageStarted is played here with the last loaded URL and a null favicon.
        web.getWebViewClient().onPageStarted(browser.webView, web.getLastLoadedUrl(), null);
        return browser;
    }

    private static View popupButton(int id) {
        // Reads the application shadow's latest popup window, so it only finds buttons after
        // additionalActionButton has opened the popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void loadsUrlShowsDomainAndSharesIt() {
        BrowserActivity browser = open(page + "visitor-map.html");
        assertEquals(page + "visitor-map.html", shadowOf((WebView) browser.webView).getLastLoadedUrl());
        // The header shows the page's host in upper case; the server runs on localhost, so the
        // text is "LOCALHOST".
        assertEquals("LOCALHOST", ((TextView) browser.findViewById(R.id.headerButton)).getText().toString());
        ProgressBar progress = browser.findViewById(R.id.headerProgressBar);
        // A progress of 40 from the chrome client must make the bar visible and set it to 40.
        shadowOf((WebView) browser.webView).getWebChromeClient().onProgressChanged(browser.webView, 40);
        assertTrue(progress.getVisibility() == View.VISIBLE && progress.getProgress() == 40);

        // Share path: the overflow button opens the popup, sharingButton leads to the app list,
        // and allAppsView starts a chooser whose wrapped intent carries the page URL as
        // EXTRA_TEXT.
        browser.findViewById(R.id.additionalActionButton).performClick();
        popupButton(R.id.sharingButton).performClick();
        popupButton(R.id.allAppsView).performClick();
        Intent chooser = shadowOf(browser).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(page + "visitor-map.html", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Opens a readable page of the server and taps the reader hint once it shows. */
    private BrowserActivity openReader() {
        BrowserActivity browser = open(page + "park-history.html");
        TextView hint = browser.findViewById(R.id.additionalHeaderButton);
        // The hint becomes visible only after the page has been checked for readability, so the
        // test polls instead of asserting at once.
        TestSupport.waitFor(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals(browser.getString(R.string.hint_readability), hint.getText().toString());
        hint.performClick();
        return browser;
    }

    @Test
    public void readablePageOffersReaderWithArticle() {
        // The font size is saved before the browser opens, and the reader HTML is then expected to
        // contain "24px".
        AppHelper.saveWebFontSize(host, 24);
        BrowserActivity browser = openReader();
        WebView reader = browser.findViewById(R.id.readabilityWebView);
        assertEquals(View.VISIBLE, reader.getVisibility());
        // The reader content is set with loadDataWithBaseURL: the article text must be present,
        // the "Sample page" text must be absent, and the saved font size must be applied.
        String html = shadowOf(reader).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("the chess tables") && !html.contains("Sample page") && html.contains("24px"));
        assertEquals(TestSupport.host() + "/", shadowOf(reader).getLastLoadDataWithBaseURL().baseUrl); // relative links resolve on the server
        // The header button switches the reader off again.
        browser.findViewById(R.id.headerButton).performClick();
        assertEquals(View.GONE, reader.getVisibility());
    }

    @Test
    public void backFromReaderLeavesToggleReadyToShowItAgain() {
        BrowserActivity browser = openReader();
        // Gives the WebView a history, so the popup's back entry has a page to go back to.
        shadowOf((WebView) browser.webView).setCanGoBack(true);
        browser.findViewById(R.id.additionalActionButton).performClick();
        popupButton(R.id.backButton).performClick();
        WebView reader = browser.findViewById(R.id.readabilityWebView);
        // Going back hides the reader, and the next header tap must show it again, so back must
        // leave the toggle set to show.
        assertEquals(View.GONE, reader.getVisibility());
        browser.findViewById(R.id.headerButton).performClick();
        assertEquals(View.VISIBLE, reader.getVisibility());
    }

    @Test
    public void unreadablePageHasNoReader() {
        BrowserActivity browser = open(page + "visitor-map.html");
        // Loader id 3 is cast to ReadabilityLoader; waiting until it has loaded and no loader is
        // running means the hidden hint is the final state, not one that just hasn't appeared yet.
        ReadabilityLoader loader = (ReadabilityLoader) browser.getSupportLoaderManager().<Object>getLoader(3);
        TestSupport.waitFor(() -> loader.loaded && !browser.getSupportLoaderManager().hasRunningLoaders());
        assertEquals(View.GONE, browser.findViewById(R.id.additionalHeaderButton).getVisibility());
        browser.findViewById(R.id.headerButton).performClick();
        assertEquals(View.GONE, browser.findViewById(R.id.readabilityWebView).getVisibility());
    }

    @Test
    public void adLinkOfAFeedWithoutRootsOpensTheBrowserUntitled() {
        News news = new News(); // as a places list passes it for its ad footer
        news.setNewsRoot(new ArrayList<>());
        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Here the listener gets a News instead of a title string, and a FragmentActivity as its
        // context.
        new BrowserOpenListener(page + "visitor-map.html", null, news, list).onClick(new View(list));
        BrowserActivity browser = TestSupport.startNext(list, BrowserActivity.class);
        // extraData1 carries the page URL, and extraData3 must stay absent when the News has no
        // roots.
        assertEquals(page + "visitor-map.html", browser.getIntent().getStringExtra("extraData1"));
        assertNull(browser.getIntent().getStringExtra("extraData3"));
    }

    @Test
    public void customViewShownFullScreenThenClosedByBroadcast() {
        BrowserActivity browser = open(page + "visitor-map.html");
        View video = new View(browser);
        WebChromeClient chrome = shadowOf((WebView) browser.webView).getWebChromeClient();
        // Showing a custom view with an empty callback must start BrowserCustomViewActivity
        // holding that same view as the first child of specialContainer.
        chrome.onShowCustomView(video, () -> { });
        BrowserCustomViewActivity full = TestSupport.startNext(browser, BrowserCustomViewActivity.class);
        assertSame(video, ((FrameLayout) full.findViewById(R.id.specialContainer)).getChildAt(0));

        chrome.onHideCustomView();
        // The full-screen activity does not finish within the hide call, so the test polls
        // isFinishing.
        TestSupport.waitFor(full::isFinishing);
    }
}
