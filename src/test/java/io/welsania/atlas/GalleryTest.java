package io.welsania.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.util.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import io.welsania.atlas.activities.CityguidesDescriptionActivity;
import io.welsania.atlas.activities.GalleryActivity;
import io.welsania.atlas.listeners.javascript.DescriptionJSInterface;
import io.welsania.atlas.loaders.NewsListLoader;
import io.welsania.atlas.nyc.R;
import views.smart.SmartSwipeViewPager;

/** J10: the full-screen gallery, opened from a place's page (JS bridge) and from a web image link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text layout: the caption rule counts lines
public class GalleryTest {
    private static final String PARK = "atlas/nyc/place/washington-square-park";
    private CityguidesDescriptionActivity page;

    @Before
    public void setUp() {
        TestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityguidesDescriptionActivity.class);
        intent.putExtra("extraData1", PARK);
        page = Robolectric.buildActivity(CityguidesDescriptionActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> page.gallery != null);
    }

    /** TestSupport.waitFor letting the fake clock run: Picasso hands results over 200 ms later. */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static boolean imageShown(View pageView) {
        return pageView.findViewById(R.id.progressBar).getVisibility() == View.GONE
                && ((ImageView) pageView.findViewById(R.id.galleryImageView)).getDrawable() != null;
    }

    private static String text(GalleryActivity gallery, int id) {
        return ((TextView) gallery.findViewById(id)).getText().toString();
    }

    private static String shareText(GalleryActivity gallery) {
        gallery.findViewById(R.id.additionalShareButton).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.allAppsView).performClick();
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private GalleryActivity openParkGallery(String id) {
        new DescriptionJSInterface(page, page.unit.getUrl()).gallery(id);
        return TestSupport.startNext(page, GalleryActivity.class);
    }

    @Test
    public void articleGalleryOpensAtAskedImageCountsSwipesAndSharesPhotoLink() {
        GalleryActivity gallery = openParkGallery("washington-square-park-2");
        SmartSwipeViewPager pager = gallery.findViewById(R.id.galleryViewPager);
        await(() -> pager.getChildCount() == 2 && imageShown(pager.getChildAt(0)) && imageShown(pager.getChildAt(1)));
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", text(gallery, R.id.galleryCountTextView));
        assertEquals("The arch", text(gallery, R.id.titleTextView));

        pager.setCurrentItem(0);
        await(() -> "1/2".equals(text(gallery, R.id.galleryCountTextView)));
        assertEquals("The fountain", text(gallery, R.id.titleTextView));
        assertEquals(gallery.getString(R.string.share_photo_url, PARK, "washington-square-park-1"), shareText(gallery));
    }

    @Test
    public void webImageLinkOpensThatImageAloneAndSharesItsUrl() throws Exception {
        new NewsListLoader(page, new Bundle()).loadInBackground(); // the city list's load saves the base URLs
        String image = AppHelper.getHost(page) + "/images/washington-square-park-1.png";
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, image));
        GalleryActivity gallery = TestSupport.startNext(page, GalleryActivity.class);
        SmartSwipeViewPager pager = gallery.findViewById(R.id.galleryViewPager);
        await(() -> pager.getChildCount() == 1 && imageShown(pager.getChildAt(0)));
        assertEquals("1/1", text(gallery, R.id.galleryCountTextView));
        assertEquals(View.GONE, gallery.findViewById(R.id.galleryDataView).getVisibility());
        assertEquals(image, shareText(gallery));
    }

    @Test
    public void textOverTwoLinesIsCutWithMoreAndATapExpandsIt() {
        GalleryActivity gallery = openParkGallery("washington-square-park-2");
        TextView cut = gallery.findViewById(R.id.mainEllipsizeTextView);
        TextView full = gallery.findViewById(R.id.mainFullTextView);
        await(() -> cut.getText().toString().endsWith("… " + gallery.getString(R.string.more)));
        assertTrue(full.getLineCount() > 2);
        assertEquals(View.INVISIBLE, full.getVisibility());

        cut.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, full.getVisibility());
        assertTrue(gallery.findViewById(R.id.gallerySmartScrollView).getScrollY() > 0);

        ((SmartSwipeViewPager) gallery.findViewById(R.id.galleryViewPager)).setCurrentItem(0);
        await(() -> "1/2".equals(text(gallery, R.id.galleryCountTextView)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("The fountain in the middle of the square.", cut.getText().toString());
    }
}
