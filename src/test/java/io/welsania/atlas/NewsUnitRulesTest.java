package io.welsania.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.util.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import io.welsania.atlas.models.news.NewsBlock;
import io.welsania.atlas.models.news.NewsUnit;
import io.welsania.atlas.util.AppUtils;

/** The rules NewsListAdapter rests on: NewsUnit.getItemType picks a row type, AppUtils.shouldHideUnit drops units. */
@RunWith(RobolectricTestRunner.class)
public class NewsUnitRulesTest {
    private static final String OUTER = "{\"url\":\"u\",\"document_type\":\"place\",\"prefs\":{\"outer\":{\"elements\":{},\"layout\":\"%s\"}}}";

    private static NewsUnit unit(String json) throws Exception {
        return AppHelper.getObjectMapper().readValue(json, NewsUnit.class);
    }

    private static NewsUnit typed(String type, String extra) throws Exception {
        return unit("{\"url\":\"a\",\"document_type\":\"" + type + "\"" + extra + "}");
    }

    @Test
    public void itemTypeAndHideRules() throws Exception {
        assertEquals(1, unit(String.format(OUTER, "place")).getItemType());
        assertEquals(-1, unit(String.format(OUTER, "gallery")).getItemType());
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
        assertFalse(AppUtils.shouldHideUnit(place, none));
        assertTrue(AppUtils.shouldHideUnit(null, none));
        assertTrue(AppUtils.shouldHideUnit(unit(String.format(OUTER, "gallery")), none));
        assertTrue(AppUtils.shouldHideUnit(typed("news", ",\"dont_show\":true"), none));
        assertTrue(AppUtils.shouldHideUnit(typed("news", ",\"hide_on_mobile\":true"), none));
        assertTrue(AppUtils.shouldHideUnit(place, new ArrayList<>(Collections.singletonList(unit(String.format(OUTER, "card"))))));
    }
}
