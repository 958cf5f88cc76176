/*
 * Drives the article web view's WebViewClient with one URL of each kind and checks where each one
 * goes: back to the web view, to mail, to the gallery, to the video app or the browser screen, to
 * deep linking, or to another article. It also checks that a download start is sent to
 * DownloadManager. getNextStartedActivity removes each intent it returns, so each assertion sees
 * only the activity started by the link just tapped.
 */
package io.welsania.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebViewClient;

import com.app.util.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.welsania.atlas.activities.BrowserActivity;
import io.welsania.atlas.activities.CityguidesDescriptionActivity;
import io.welsania.atlas.activities.DeepLinkingActivity;
import io.welsania.atlas.activities.GalleryActivity;

/** J15: links tapped in an article's web view go where WebPageClient sends them; downloads go to DownloadManager. */
@RunWith(RobolectricTestRunner.class)
public class WebLinkRoutingTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void eachLinkKindGoesWhereTheClientSendsIt() {
        CityguidesDescriptionActivity article = PlaceArticleTest.openFromCard(PlaceArticleTest.PARK, false);
        PlaceArticleTest.waitForPage(article);
        // The client the activity installed on its web view; its return value says whether the app
        // took over the link.
        WebViewClient client = shadowOf(article.webView).getWebViewClient();
        String host = TestSupport.host();

        // A file URL on the host is not overridden and starts no activity, so the web view's
        // download path handles it.
        assertFalse(client.shouldOverrideUrlLoading(article.webView, host + "/files/map.pdf"));
        assertNull(shadowOf(article).getNextStartedActivity());

        assertTrue(client.shouldOverrideUrlLoading(article.webView, "mailto:desk@example.org"));
        // The started intent wraps the mail intent in EXTRA_INTENT, and the address is the mailto
        // URI's scheme-specific part.
        Intent mail = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("desk@example.org", mail.getData().getSchemeSpecificPart());

        String image = host + "/images/washington-square-park-1.png";
        client.shouldOverrideUrlLoading(article.webView, image);
        // Image links open the gallery, with the tapped image first in AppHelper.galleryList.
        assertEquals(GalleryActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
        assertEquals(image, AppHelper.galleryList.get(0).getUrl(article));

        // With no video app installed, the video link falls back to the browser screen.
        client.shouldOverrideUrlLoading(article.webView, "http://www.youtube.com/watch?v=abc123"); // no video app
        assertEquals(BrowserActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        shadowOf(article.getPackageManager()).installPackage(youtube);
        client.shouldOverrideUrlLoading(article.webView, "http://www.youtube.com/watch?v=abc123");
        // Once the video app's package exists, the link is rewritten to its vnd.youtube scheme
        // with the video id abc123.
        assertEquals("vnd.youtube:abc123", shadowOf(article).getNextStartedActivity().getDataString());

        String page = host + "/specials/park-history.html";
        client.shouldOverrideUrlLoading(article.webView, page);
        Intent browser = shadowOf(article).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        // Other pages on the host open in the browser screen, with the URL passed in extraData1.
        assertEquals(page, browser.getStringExtra("extraData1"));

        String list = host + "/atlas/nyc/list/village-walk";
        client.shouldOverrideUrlLoading(article.webView, list);
        Intent deepLink = shadowOf(article).getNextStartedActivity();
        assertEquals(DeepLinkingActivity.class.getName(), deepLink.getComponent().getClassName());
        // List URLs go to DeepLinkingActivity, with the full URL in extraDeepLinkData.
        assertEquals(list, deepLink.getStringExtra("extraDeepLinkData"));

        // The storage permission is granted first, so onDownloadStart can enqueue the request and
        // show its toast.
        shadowOf(article.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        article.webView.onDownloadStart(host + "/files/map.pdf", "", "", "application/pdf", 0);
        DownloadManager downloads = (DownloadManager) article.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("Downloading map.pdf", ShadowToast.getTextOfLatestToast());

        // A place URL on the host opens a new article activity, whose page must load the
        // bookshop's body.
        client.shouldOverrideUrlLoading(article.webView, host + "/atlas/nyc/place/tenth-street-bookshop");
        CityguidesDescriptionActivity next = TestSupport.startNext(article, CityguidesDescriptionActivity.class);
        assertTrue(PlaceArticleTest.waitForPage(next).data.contains("Narrow aisles"));
    }
}
