package io.welsania.atlas;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w480dp-h800dp")
public class GalleryProbeT12Test {
    static void p(String s) { System.out.println("PROBE " + s); }
    static void dump(GalleryActivity g) {
        int[] ids = {R.id.galleryCountTextView, R.id.titleTextView, R.id.authorTextView, R.id.mainEllipsizeTextView, R.id.mainFullTextView};
        for (int id : ids) { TextView t = g.findViewById(id); p(g.getResources().getResourceEntryName(id) + " vis=" + t.getVisibility() + " lines=" + t.getLineCount() + " w=" + t.getWidth() + " text=" + t.getText()); }
        int[] vs = {R.id.topPanelLayout, R.id.galleryContentView, R.id.galleryShadowView, R.id.gallerySpaceView, R.id.galleryDataView};
        for (int id : vs) { View v = g.findViewById(id); p(g.getResources().getResourceEntryName(id) + " vis=" + v.getVisibility() + " h=" + v.getHeight()+ " lp.h=" + v.getLayoutParams().height); }
        p("scrollY=" + g.findViewById(R.id.gallerySmartScrollView).getScrollY());
    }
    static void layout(GalleryActivity g) {
        View root = g.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
    @Test
    public void probe() throws Exception {
        TestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityguidesDescriptionActivity.class);
        intent.putExtra("extraData1", "atlas/nyc/place/washington-square-park");
        CityguidesDescriptionActivity page = Robolectric.buildActivity(CityguidesDescriptionActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> page.gallery != null);
        p("gallery size " + page.gallery.size() + " text2=" + page.gallery.get(1).getText());
        if (false) page.gallery.get(1).setText("The arch at the north end of the square, built in marble in 1892 to mark the centennial of the inauguration of the first president, stands at the foot of Fifth Avenue and frames the view up the avenue.");
        new DescriptionJSInterface(page, page.unit.getUrl()).gallery("washington-square-park-2");
        GalleryActivity g = TestSupport.startNext(page, GalleryActivity.class);
        p("after start"); dump(g);
        layout(g);
        p("after layout"); dump(g);
        layout(g);
        p("after layout2"); dump(g);
        SmartSwipeViewPager pager = g.findViewById(R.id.galleryViewPager);
        p("current=" + pager.getCurrentItem() + " children=" + pager.getChildCount());
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50);
            boolean all = true;
            for (int i = 0; i < pager.getChildCount(); i++) { if (pager.getChildAt(i).findViewById(R.id.progressBar).getVisibility() == View.VISIBLE) all = false; }
            if (all) break; }
        for (int i = 0; i < pager.getChildCount(); i++) { View c = pager.getChildAt(i); p("page " + i + " progress=" + c.findViewById(R.id.progressBar).getVisibility() + " drawable=" + ((ImageView) c.findViewById(R.id.galleryImageView)).getDrawable()); }
        p("click ellipsize");
        g.findViewById(R.id.mainEllipsizeTextView).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        layout(g);
        dump(g);
        p("click again");
        g.findViewById(R.id.mainEllipsizeTextView).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        dump(g);
        p("click background");
        g.findViewById(R.id.backgroundView).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        dump(g);
        pager.setCurrentItem(0);
        layout(g); layout(g);
        p("after swipe"); dump(g);
    }
}
