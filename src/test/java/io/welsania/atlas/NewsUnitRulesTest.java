/*
 * Parses small JSON strings into models with AppHelper's shared ObjectMapper and checks the
 * results. OUTER varies only the outer layout, and typed varies only document_type plus a raw
 * suffix, so each case differs from its neighbours in a single field. The equality test compares
 * parsed feeds and sections against null, a foreign type and a second parse. The drawable test
 * resolves colours through ContextCompat against the application context.
 */
package io.welsania.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.app.util.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.welsania.atlas.models.news.News;
import io.welsania.atlas.models.news.NewsBlock;
import io.welsania.atlas.models.news.NewsSection;
import io.welsania.atlas.models.news.NewsUnit;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.sorting.DistanceComparator;
import io.welsania.atlas.util.AppUtils;

/** The rules NewsListAdapter rests on: NewsUnit.getItemType picks a row type, AppUtils.shouldHideUnit drops units; model equality, image URLs, distance order and row drawables. */
@RunWith(RobolectricTestRunner.class)
public class NewsUnitRulesTest {
    /**
     * A format string with one %s for prefs.outer.layout. Its elements object is empty, so a unit
     * built from it carries no coordinates and no image.
     */
    private static final String OUTER = "{\"url\":\"u\",\"document_type\":\"place\",\"prefs\":{\"outer\":{\"elements\":{},\"layout\":\"%s\"}}}";

    private static NewsUnit unit(String json) throws Exception {
        return AppHelper.getObjectMapper().readValue(json, NewsUnit.class);
    }

    /**
     * extra is pasted raw after document_type, so it must be empty or begin with a comma.
     */
    private static NewsUnit typed(String type, String extra) throws Exception {
        return unit("{\"url\":\"a\",\"document_type\":\"" + type + "\"" + extra + "}");
    }

    @Test
    public void itemTypeAndHideRules() throws Exception {
        // A place with layout place maps to row type 1; layout gallery, or an outer block with no
        // layout, gives -1.
        assertEquals(1, unit(String.format(OUTER, "place")).getItemType());
        assertEquals(-1, unit(String.format(OUTER, "gallery")).getItemType());
        assertEquals(-1, unit("{\"url\":\"u\",\"document_type\":\"place\",\"prefs\":{\"outer\":{\"elements\":{}}}}").getItemType());
        // The ad and date document types map to 5, 4, 3 and 2, and news maps to 1. An unknown type
        // such as video gives -1 until a NewsBlock is set, after which it becomes a type-1 row.
        assertEquals(5, typed("native_ad_block_type", "").getItemType());
        assertEquals(4, typed("dayDate", "").getItemType());
        assertEquals(3, typed("nativeAdBanner", "").getItemType());
        assertEquals(2, typed("nativeAd", "").getItemType());
        assertEquals(1, typed("news", "").getItemType());
        NewsUnit unknown = typed("video", "");
        assertEquals(-1, unknown.getItemType());
        unknown.setNewsBlock(new NewsBlock());
        assertEquals(1, unknown.getItemType());

        ArrayList<NewsUnit> none = new ArrayList<>();
        NewsUnit place = unit(String.format(OUTER, "place"));
        // With an empty second list a plain place is kept. null, the gallery layout and the
        // dont_show and hide_on_mobile flags each hide the unit. The last case hides the same
        // place only because the list holds a unit with layout card.
        assertFalse(AppUtils.shouldHideUnit(place, none));
        assertTrue(AppUtils.shouldHideUnit(null, none));
        assertTrue(AppUtils.shouldHideUnit(unit(String.format(OUTER, "gallery")), none));
        assertTrue(AppUtils.shouldHideUnit(typed("news", ",\"dont_show\":true"), none));
        assertTrue(AppUtils.shouldHideUnit(typed("news", ",\"hide_on_mobile\":true"), none));
        assertTrue(AppUtils.shouldHideUnit(place, new ArrayList<>(Collections.singletonList(unit(String.format(OUTER, "card"))))));
    }

    @Test
    public void feedsAndSectionsEqualByContent() throws Exception {
        News aa = AppHelper.getObjectMapper().readValue("{\"root\":[{\"title\":\"Aa\"}]}", News.class);
        // A feed must differ from null and from an Integer carrying its own hash, yet equal a
        // separately parsed feed with the same content.
        assertNotEquals(aa, null);
        assertNotEquals(aa, Integer.valueOf(aa.hashCode()));
        assertEquals(aa, AppHelper.getObjectMapper().readValue("{\"root\":[{\"title\":\"Aa\"}]}", News.class));
        // "Aa" and "BB" share a String hash, so both sections hash alike
        NewsSection sectionAa = AppHelper.getObjectMapper().readValue("{\"title\":\"Aa\",\"blocks\":[]}", NewsSection.class);
        // 'A'·31 + 'a' = 65·31 + 97 = 2112, and 'B'·31 + 'B' = 66·31 + 66 = 2112, so equals must
        // compare the titles themselves.
        NewsSection sectionBb = AppHelper.getObjectMapper().readValue("{\"title\":\"BB\",\"blocks\":[]}", NewsSection.class);
        assertNotEquals(sectionAa, sectionBb);
        assertNotEquals(sectionAa, null);
        assertNotEquals(sectionAa, Integer.valueOf(sectionAa.hashCode()));
        assertEquals(sectionAa, AppHelper.getObjectMapper().readValue("{\"title\":\"Aa\",\"blocks\":[]}", NewsSection.class));
    }

    @Test
    public void listImageWithoutSection2UrlUsesLargeUrl() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The expected value joins the activity's host with the relative path through
        // AppHelper.getUrl, and both units must resolve to it.
        String large = AppHelper.getUrl(AppHelper.getHost(activity), "img/large.jpg");
        // the feed item's own image, then the image of its outer prefs
        assertEquals(large, unit("{\"url\":\"u\",\"document_type\":\"place\",\"image\":{\"large_url\":\"img/large.jpg\"},"
                + "\"prefs\":{\"outer\":{\"elements\":{},\"layout\":\"place\"}}}").outerPrefsGetImage(activity));
        assertEquals(large, unit("{\"url\":\"u\",\"document_type\":\"place\",\"prefs\":{\"outer\":{\"layout\":\"place\","
                + "\"elements\":{\"image\":{\"show\":true,\"large_url\":\"img/large.jpg\"}}}}}").outerPrefsGetImage(activity));
    }

    @Test
    public void distanceOrderPutsUnitsWithoutCoordinatesLast() throws Exception {
        // A template taking the URL and the latitude, with the longitude fixed at -73.99 like the
        // comparator's origin. Near is therefore 0 degrees away and far 0.07 degrees north.
        String at = "{\"url\":\"%s\",\"document_type\":\"place\",\"prefs\":{\"outer\":{\"layout\":\"place\","
                + "\"elements\":{\"meta\":{\"latitude\":%s,\"longitude\":-73.99}}}}}";
        NewsUnit near = unit(String.format(at, "near", "40.73"));
        NewsUnit far = unit(String.format(at, "far", "40.80"));
        NewsUnit none = unit(String.format(OUTER, "place"));
        // Starting as far, none, near, the sort must move near to the front and put the unit
        // without coordinates behind far.
        List<NewsUnit> units = new ArrayList<>(Arrays.asList(far, none, near));
        Collections.sort(units, new DistanceComparator(40.73, -73.99));
        assertEquals(Arrays.asList(near, far, none), units);
    }

    @Test
    public void drawablesUseTheRequestedResources() {
        Context context = RuntimeEnvironment.getApplication();
        Drawable tinted = AppUtils.getTintedDrawable(context, R.drawable.icon_small_divider, R.color.brand_small);
        // The filter must be SRC_ATOP with the resolved brand_small colour.
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.brand_small), PorterDuff.Mode.SRC_ATOP),
                tinted.getColorFilter());
        Drawable selector = AppUtils.getSelectorDrawable(context, R.drawable.simple_dark_selector);
        // Setting the pressed state makes the selector's current drawable a ColorDrawable, whose
        // colour must be pressed_dark_color.
        selector.setState(new int[]{android.R.attr.state_pressed});
        assertEquals(ContextCompat.getColor(context, R.color.pressed_dark_color), ((ColorDrawable) selector.getCurrent()).getColor());
    }
}
