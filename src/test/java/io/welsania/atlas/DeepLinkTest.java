/*
 * Tests deep links handled by DeepLinkingActivity. setUp starts the content server and runs a
 * NewsListLoader once by calling loadInBackground directly on the test thread. view builds the
 * activity from an ACTION_VIEW intent, and each test follows it to the activity it starts. A list
 * link must land on CityguidesIssueLinkActivity showing its places. A link with a link query
 * parameter must open the browser on the server, and a link without one must give an error toast
 * and finish.
 */
package io.welsania.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.welsania.atlas.activities.BrowserActivity;
import io.welsania.atlas.activities.CityguidesIssueLinkActivity;
import io.welsania.atlas.activities.DeepLinkingActivity;
import io.welsania.atlas.loaders.NewsListLoader;
import io.welsania.atlas.nyc.R;

/** J14: a VIEW intent on DeepLinkingActivity, after the app has loaded its list once (saving the base URLs). */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    private String site;

    @Before
    public void setUp() {
        TestSupport.startServer();
        site = TestSupport.host();
        // The activity is built without setup only to give the loader a context; the empty Bundle
        // passes no arguments.
        new NewsListLoader(Robolectric.buildActivity(Activity.class).get(), new Bundle()).loadInBackground();
    }

    private DeepLinkingActivity view(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClass(RuntimeEnvironment.getApplication(), DeepLinkingActivity.class);
        // setup() runs onCreate, where the incoming link is handled.
        return Robolectric.buildActivity(DeepLinkingActivity.class, intent).setup().get();
    }

    @Test
    public void listLinkLandsOnItsListOfPlaces() {
        DeepLinkingActivity deep = view(site + "/atlas/nyc/list/village-walk");
        // The activity finishes only after it has resolved the list, so the test polls before
        // reading the next started activity.
        TestSupport.waitFor(deep::isFinishing);
        CityguidesIssueLinkActivity list = TestSupport.startNext(deep, CityguidesIssueLinkActivity.class);
        View root = list.getWindow().getDecorView();
        // The list screen is laid out at 480 by 800 so visibleTexts can find the rendered rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        List<String> texts = TestSupport.visibleTexts(root);
        assertTrue(texts.toString(), texts.contains("A Village walk") && texts.contains("Tenth Street Bookshop"));
    }

    @Test
    public void otherLinkOpensBrowserAndBadLinkGivesToast() {
        DeepLinkingActivity deep = view("https://example.org/out?link=specials/park-history.html&from=mail");
        BrowserActivity browser = TestSupport.startNext(deep, BrowserActivity.class);
        assertEquals("http://localhost:8765/specials/park-history.html", // the link on website_host
                browser.getIntent().getStringExtra("extraData1"));
        assertTrue(deep.isFinishing());
        // The same relative path given as the extraDataUrl extra, with no VIEW data, must open the
        // browser on the same URL.
        Intent outer = new Intent(RuntimeEnvironment.getApplication(), DeepLinkingActivity.class)
                .putExtra("extraDataUrl", "specials/park-history.html");
        assertEquals(browser.getIntent().getStringExtra("extraData1"), TestSupport.startNext(Robolectric.buildActivity(
                DeepLinkingActivity.class, outer).setup().get(), BrowserActivity.class).getIntent().getStringExtra("extraData1"));

        // A link with no link parameter must show the app link error toast and finish the
        // activity.
        DeepLinkingActivity bad = view("https://example.org/page");
        assertEquals(bad.getString(R.string.toast_error_app_link), ShadowToast.getTextOfLatestToast());
        assertTrue(bad.isFinishing());
    }
}
