/*
 * Opens a place's article the way the city list's card does and checks what the web view is given:
 * online, after a failed load with retry, and from downloaded files with the server down.
 * openFromCard and waitForPage are shared with the bookmark and link-routing tests. openFromCard
 * waits for the list's data before it sets the server's failing switch, so only the article's load
 * is affected by it.
 */
package io.welsania.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import io.welsania.atlas.activities.CityguidesActivity;
import io.welsania.atlas.activities.CityguidesDescriptionActivity;
import io.welsania.atlas.listeners.click.DescriptionLinkClickListener;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.services.OfflineDownloaderService;
import stubs.server.ContentServer;

/** J4: a place's article opened from its card in the city list, online, after a failure, and offline. */
@RunWith(RobolectricTestRunner.class)
public class PlaceArticleTest {

    /**
     * Unit URL of the place used by every test here and by the other article-based tests; it is
     * also the bookmark's database id.
     */
    static final String PARK = "atlas/nyc/place/washington-square-park";

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /** Opens the unit's article as its card in the city list does (the server failing or not). */
    static CityguidesDescriptionActivity openFromCard(String url, boolean failing) {
        // The list activity supplies the news data and context that the click listener needs, so
        // it must finish loading first.
        CityguidesActivity list = Robolectric.buildActivity(CityguidesActivity.class).setup().get();
        TestSupport.waitFor(() -> list.news != null);
        // Set only after the list has loaded, so that a failing server affects just the article
        // load that the click starts.
        ContentServer.setFailing(failing);
        // The listener is given the list's first news root item and position 0; the unit itself is
        // looked up by URL through CustomApplication.
        new DescriptionLinkClickListener(list.news, list.underTheSunNews, CustomApplication.from(list).getNewsUnit(url),
                list, 0, list.news.getNewsRoot().get(0)).onClick(new View(list));
        return TestSupport.startNext(list, CityguidesDescriptionActivity.class);
    }

    /** Waits for the page in the web view, then lets the engine report it loaded. */
    static ShadowWebView.LoadDataWithBaseURL waitForPage(CityguidesDescriptionActivity article) {
        // Waits until loadDataWithBaseURL has been called, then reads the shadow's last recorded
        // call once more after the progress event.
        TestSupport.waitFor(() -> shadowOf(article.webView).getLastLoadDataWithBaseURL() != null);
        shadowOf(article.webView).getWebChromeClient().onProgressChanged(article.webView, 100);
        return shadowOf(article.webView).getLastLoadDataWithBaseURL();
    }

    @Test
    public void placeArticleShowsBodyInLayoutAndInfoBlock() {
        CityguidesDescriptionActivity article = openFromCard(PARK, false);
        ShadowWebView.LoadDataWithBaseURL page = waitForPage(article);
        // The base URL is the server host plus a slash, so relative links and images in the page
        // resolve against the stub server.
        assertEquals(TestSupport.host() + "/", page.baseUrl);
        // The article body must be wrapped in the welsania-content div of the page layout.
        assertTrue(page.data, page.data.contains("<div id=\"welsania-content\"><p>A square of lawns"));
        String info = ((TextView) article.findViewById(R.id.infoTextView)).getText().toString();
        // The info block joins address and phone with a newline.
        assertTrue(info, info.contains("Washington Square, New York, NY 10012\n+1 212 555 0101"));
    }

    @Test
    public void failedLoadShowsErrorAndRetryLoads() {
        CityguidesDescriptionActivity article = openFromCard(PARK, true);
        View retry = article.findViewById(R.id.errorRetryButton);
        // The retry button becomes visible on a background result, so the test waits for it rather
        // than checking once.
        TestSupport.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, article.findViewById(R.id.errorLayout).getVisibility());
        ContentServer.setFailing(false);
        // The server is healthy again before the retry, so the click must load the page and hide
        // the error layout.
        retry.performClick();
        assertTrue(waitForPage(article).data.contains("A square of lawns"));
        assertEquals(View.GONE, article.findViewById(R.id.errorLayout).getVisibility());
    }

    @Test
    public void downloadedPlaceLoadsFromOfflineFilesWithServerDown() {
        // The download runs to completion before the article is opened with the server failing, so
        // the page can only come from offline files.
        Robolectric.buildIntentService(OfflineDownloaderService.class,
                new Intent(RuntimeEnvironment.getApplication(), OfflineDownloaderService.class)).create().handleIntent();
        CityguidesDescriptionActivity article = openFromCard(PARK, true);
        assertTrue(waitForPage(article).data.contains("<div id=\"welsania-content\"><p>A square of lawns"));
    }
}
