/*
 * Drives the full-screen gallery under Robolectric. Each test first opens the place page for PARK
 * and waits until the page has set its gallery field. The gallery activity is then started in one
 * of two ways: through the JS bridge's gallery call, or by having the web view's client handle an
 * image link. Helpers build touch streams, read the counter and caption views, and follow the
 * share popup through to the chooser intent. Nothing animates or loads unless a test advances the
 * paused main looper itself, so waits and idles decide when assertions may read the views.
 */
package io.welsania.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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
    /**
     * The place path the page is opened with; it is also the first argument of the expected share
     * text in the swipe test.
     */
    private static final String PARK = "atlas/nyc/place/washington-square-park";
    private CityguidesDescriptionActivity page;

    /**
     * TestSupport.startServer runs before the activity is built, so the page's load has a server
     * to reach from its first step. The waitFor then holds each test back until page.gallery is
     * non-null.
     */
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
        // The 20 s limit is wall-clock time, while each round moves the paused looper's clock on
        // by 100 ms. A condition that needs the 200 ms hand-over therefore holds after two rounds
        // at the soonest. A condition that never holds fails the assert instead of looping
        // forever.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Both checks must pass: the spinner gone and a drawable set on the ImageView.
     */
    private static boolean imageShown(View pageView) {
        return pageView.findViewById(R.id.progressBar).getVisibility() == View.GONE
                && ((ImageView) pageView.findViewById(R.id.galleryImageView)).getDrawable() != null;
    }

    /** Both pages the pager holds show their images: a late image load resets the controls and the zoom lock. */
    private static boolean pagesShown(SmartSwipeViewPager pager) {
        // Exactly two children are expected because the pager opens at one end of three images and
        // holds only the current page and its single neighbour.
        return pager.getChildCount() == 2 && imageShown(pager.getChildAt(0)) && imageShown(pager.getChildAt(1));
    }

    private static String text(GalleryActivity gallery, int id) {
        return ((TextView) gallery.findViewById(id)).getText().toString();
    }

    /**
     * The share button opens a popup, and its all-apps entry starts a chooser. The text is read
     * from the intent wrapped in the chooser's EXTRA_INTENT, not from the chooser intent itself.
     */
    private static String shareText(GalleryActivity gallery) {
        gallery.findViewById(R.id.additionalShareButton).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.allAppsView).performClick();
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Calls the bridge as the page's script would, passing the page's own unit URL. The id picks
     * the image the gallery opens on, and startNext returns the GalleryActivity that the page
     * started.
     */
    private GalleryActivity openParkGallery(String id) {
        new DescriptionJSInterface(page, page.unit.getUrl()).gallery(id);
        return TestSupport.startNext(page, GalleryActivity.class);
    }

    /** A finger drag across the screen's upper half, as the window hands it on; then the pager settles. */
    private static void swipe(GalleryActivity gallery, int fromX, int toX) {
        // All events share one down time. The ten moves step 20 ms apart and advance x by a tenth
        // of the distance each time, so swipe(300, 20) passes x = 272, 244, … 20 at y 150. The up
        // event follows 20 ms after the last move, and the 1 s idle lets the pager's settle scroll
        // finish.
        long down = SystemClock.uptimeMillis();
        gallery.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 150, 0));
        for (int step = 1; step <= 10; step++) {
            gallery.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 10, 150, 0));
        }
        gallery.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, toX, 150, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * A 50 ms press at (150, 150) whose down time the caller picks, so taps can be spaced, for
     * example 150 ms apart for a double tap.
     */
    private static void tap(GalleryActivity gallery, long at) {
        gallery.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 150, 150, 0));
        gallery.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 150, 150, 0));
    }

    /** The caption block ends at the bottom of the screen. */
    private static void assertCaptionAtBottom(GalleryActivity gallery) {
        // Checked at the first and at the last image, so captions of different lengths must each
        // end flush with the scroll view's height.
        View data = gallery.findViewById(R.id.galleryDataView);
        assertEquals(gallery.findViewById(R.id.gallerySmartScrollView).getHeight(), data.getBottom());
    }

    @Test
    public void articleGallerySwipesOnEveryImageWithCounterAndSharesPhotoLink() {
        // Opening on the first image, the counter must read 1/3 before any swipe.
        GalleryActivity gallery = openParkGallery("washington-square-park-1");
        SmartSwipeViewPager pager = gallery.findViewById(R.id.galleryViewPager);
        await(() -> pagesShown(pager));
        assertEquals("1/3", text(gallery, R.id.galleryCountTextView));
        assertCaptionAtBottom(gallery);

        // A drag from x 300 to x 20 moves left, to the next image. Each step waits on the counter
        // because the page change and the caption update land only after the looper runs.
        swipe(gallery, 300, 20);
        await(() -> "2/3".equals(text(gallery, R.id.galleryCountTextView)));
        assertEquals("The arch", text(gallery, R.id.titleTextView));
        swipe(gallery, 300, 20);
        await(() -> "3/3".equals(text(gallery, R.id.galleryCountTextView)));
        assertEquals("Chess tables", text(gallery, R.id.titleTextView));
        assertCaptionAtBottom(gallery);
        // The drag back from 20 to 300 returns to the second image. The share text must then name
        // washington-square-park-2, so sharing follows the current page rather than the image the
        // gallery opened on.
        swipe(gallery, 20, 300);
        await(() -> "2/3".equals(text(gallery, R.id.galleryCountTextView)));
        assertEquals(gallery.getString(R.string.share_photo_url, PARK, "washington-square-park-2"), shareText(gallery));
    }

    @Test
    public void galleryRecreatedAfterTheProcessWasLostCloses() {
        GalleryActivity gallery = openParkGallery("washington-square-park-1");
        // Clearing the static gallery list before rebuilding with the same intent and a non-null
        // saved Bundle reproduces a restore after the list was lost; the new activity must already
        // be finishing once create returns.
        AppHelper.galleryList = null;
        assertTrue(Robolectric.buildActivity(GalleryActivity.class, gallery.getIntent()).create(new Bundle()).get().isFinishing());
    }

    @Test
    public void tapHidesControlsAndASwipeStillPages() {
        GalleryActivity gallery = openParkGallery("washington-square-park-1");
        SmartSwipeViewPager pager = gallery.findViewById(R.id.galleryViewPager);
        await(() -> pagesShown(pager));
        // The 2 s idle lets the hide run its course before the two panels' visibility is read.
        tap(gallery, SystemClock.uptimeMillis());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.topPanelLayout).getVisibility());
        View panel = gallery.findViewById(R.id.galleryContentView);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        panel.clearAnimation(); // the fade-out over, as the device's next frame ends it: the pager gets the touches itself

        // After the fade is cleared, the same left drag must still page to 2/3, so hidden controls
        // do not block paging.
        swipe(gallery, 300, 20);
        await(() -> "2/3".equals(text(gallery, R.id.galleryCountTextView)));
    }

    @Test
    public void zoomedImageDoesNotPage() {
        // Opening on the third image makes the pager's current item 2; a rightward drag would
        // normally page back to the second image.
        GalleryActivity gallery = openParkGallery("washington-square-park-3");
        SmartSwipeViewPager pager = gallery.findViewById(R.id.galleryViewPager);
        await(() -> pager.getCurrentItem() == 2 && pagesShown(pager));
        long now = SystemClock.uptimeMillis();
        tap(gallery, now);
        tap(gallery, now + 150); // a double tap zooms in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // With the image zoomed in, the rightward drag must leave both the counter and the pager's
        // current item unchanged.
        swipe(gallery, 20, 300);
        assertEquals("3/3", text(gallery, R.id.galleryCountTextView));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void webImageLinkOpensThatImageAloneAndSharesItsUrl() throws Exception {
        new NewsListLoader(page, new Bundle()).loadInBackground(); // the city list's load saves the base URLs
        // The link is the stored host plus an images path. shouldOverrideUrlLoading must return
        // true for it, and the page then starts the gallery instead of loading the link.
        String image = AppHelper.getHost(page) + "/images/washington-square-park-1.png";
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, image));
        GalleryActivity gallery = TestSupport.startNext(page, GalleryActivity.class);
        SmartSwipeViewPager pager = gallery.findViewById(R.id.galleryViewPager);
        // A gallery opened from a link holds one page, so the pager has one child and the counter
        // reads 1/1. Its caption block is gone, and the share text is the image URL itself.
        await(() -> pager.getChildCount() == 1 && imageShown(pager.getChildAt(0)));
        assertEquals("1/1", text(gallery, R.id.galleryCountTextView));
        assertEquals(View.GONE, gallery.findViewById(R.id.galleryDataView).getVisibility());
        assertEquals(image, shareText(gallery));
    }

    @Test
    public void textOverTwoLinesIsCutWithMoreThatATapOpensAndASecondCloses() {
        // Opens on the second image, whose caption wraps past two lines. The wait ends once the
        // cut view ends with an ellipsis, a space and the localized more string, while the full
        // view stays invisible.
        GalleryActivity gallery = openParkGallery("washington-square-park-2");
        TextView cut = gallery.findViewById(R.id.mainEllipsizeTextView);
        TextView full = gallery.findViewById(R.id.mainFullTextView);
        await(() -> cut.getText().toString().endsWith("… " + gallery.getString(R.string.more)));
        assertTrue(full.getLineCount() > 2);
        assertEquals(View.INVISIBLE, full.getVisibility());

        View panel = gallery.findViewById(R.id.gallerySmartScrollView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        int captionTop = gallery.findViewById(R.id.galleryDataView).getTop(); // the threshold: the caption at the bottom
        // The caption must start in the lower half, so the scroll checked after the tap is a real
        // move and not zero.
        assertTrue(captionTop > panel.getHeight() / 2);
        // The first tap shows the full text and scrolls the panel by exactly the caption's top,
        // lifting the caption to the panel's top edge; the second tap scrolls back to 0.
        cut.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, full.getVisibility());
        assertEquals(captionTop, panel.getScrollY());
        cut.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, panel.getScrollY());

        // Paging back to the short first caption must leave the cut view holding the plain text
        // with no more suffix.
        swipe(gallery, 20, 300);
        await(() -> "1/3".equals(text(gallery, R.id.galleryCountTextView)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("The fountain in the middle of the square.", cut.getText().toString());
    }
}
