package io.welsania.atlas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import io.welsania.atlas.activities.CityguidesDescriptionActivity;
import io.welsania.atlas.activities.GalleryActivity;
import io.welsania.atlas.listeners.javascript.DescriptionJSInterface;
import io.welsania.atlas.nyc.R;
import views.smart.SmartSwipeViewPager;

/** J10: the full-screen gallery opened from a place's page. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private static final String PARK = "atlas/nyc/place/washington-square-park";

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    private CityguidesDescriptionActivity openPark() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityguidesDescriptionActivity.class);
        intent.putExtra("extraData1", PARK);
        CityguidesDescriptionActivity page = Robolectric.buildActivity(CityguidesDescriptionActivity.class, intent)
                .setup().get();
        TestSupport.waitFor(() -> page.gallery != null);
        return page;
    }

    private static void layout(GalleryActivity gallery) {
        View root = gallery.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void galleryOpensAtAskedImageCountsSwipesAndSharesPhotoLink() {
        CityguidesDescriptionActivity page = openPark();
        new DescriptionJSInterface(page, page.unit.getUrl()).gallery("washington-square-park-2");
        GalleryActivity gallery = TestSupport.startNext(page, GalleryActivity.class);
        layout(gallery);
        TextView count = gallery.findViewById(R.id.galleryCountTextView);
        SmartSwipeViewPager pager = gallery.findViewById(R.id.galleryViewPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", count.getText().toString());
        assertEquals("The arch", ((TextView) gallery.findViewById(R.id.titleTextView)).getText().toString());

        pager.setCurrentItem(0);
        layout(gallery);
        assertEquals("1/2", count.getText().toString());

        gallery.findViewById(R.id.additionalShareButton).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.allAppsView).performClick();
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(gallery.getString(R.string.share_photo_url, PARK, "washington-square-park-1"),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
