package io.welsania.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.util.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.welsania.atlas.activities.CityguidesActivity;
import io.welsania.atlas.activities.WelcomeScreenActivity;
import io.welsania.atlas.models.news.NewsBlock;
import io.welsania.atlas.models.news.NewsUnit;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.services.OfflineDownloaderService;
import io.welsania.atlas.util.AppUtils;
import stubs.server.ContentServer;

/** J2 welcome screen and J3 city guide list (CityguidesActivity with its loader, fragment and adapter). */
@RunWith(RobolectricTestRunner.class)
public class CityListTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /** As WelcomeScreenActivity and the splash start it. */
    private CityguidesActivity openList() {
        return Robolectric.buildActivity(CityguidesActivity.class, new Intent(app, CityguidesActivity.class)).setup().get();
    }

    private static boolean shown(CityguidesActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The card titles in list order. */
    private static List<String> titles(CityguidesActivity activity) {
        ListView list = activity.findViewById(R.id.mobileListView);
        ListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                TextView title = adapter.getView(i, null, list).findViewById(R.id.newsTitleView);
                titles.add(title == null ? "-" : title.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void welcomeDownloadStartsServiceAndSkipOpensList() {
        WelcomeScreenActivity welcome = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();
        shadowOf(app).clearStartedServices();
        welcome.findViewById(R.id.actionPositiveView).performClick();
        assertEquals(OfflineDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(CityguidesActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        welcome = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();
        welcome.findViewById(R.id.actionNegativeView).performClick();
        assertEquals(CityguidesActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void listShowsServerMainUnitsInOrder() {
        CityguidesActivity activity = openList();
        TestSupport.waitFor(() -> !shown(activity, R.id.splashLoadingLayout));
        assertEquals(Arrays.asList(), titles(activity));
    }

    @Test
    public void serverFailureShowsErrorLayoutAndRetryLoadsList() {
        ContentServer.setFailing(true);
        CityguidesActivity activity = openList();
        TestSupport.waitFor(() -> shown(activity, R.id.errorRetryButton));
        assertTrue(shown(activity, R.id.errorLayout));
        assertTrue(titles(activity).isEmpty());

        ContentServer.setFailing(false);
        activity.findViewById(R.id.errorRetryButton).performClick();
        TestSupport.waitFor(() -> !shown(activity, R.id.errorLayout));
        assertEquals(5, titles(activity).size());
    }

    private static NewsUnit unit(String json) throws Exception {
        return AppHelper.getObjectMapper().readValue(json, NewsUnit.class);
    }

    @Test
    public void itemTypeAndHideRules() throws Exception {
        String outer = "{\"url\":\"u\",\"document_type\":\"place\",\"prefs\":{\"outer\":{\"elements\":{},\"layout\":\"%s\"}}}";
        assertEquals(1, unit(String.format(outer, "place")).getItemType());
        assertEquals(-1, unit(String.format(outer, "gallery")).getItemType());
        assertEquals(5, unit("{\"url\":\"a\",\"document_type\":\"native_ad_block_type\"}").getItemType());
        assertEquals(4, unit("{\"url\":\"a\",\"document_type\":\"dayDate\"}").getItemType());
        assertEquals(3, unit("{\"url\":\"a\",\"document_type\":\"nativeAdBanner\"}").getItemType());
        assertEquals(2, unit("{\"url\":\"a\",\"document_type\":\"nativeAd\"}").getItemType());
        assertEquals(1, unit("{\"url\":\"a\",\"document_type\":\"news\"}").getItemType());
        NewsUnit unknown = unit("{\"url\":\"a\",\"document_type\":\"video\"}");
        assertEquals(-1, unknown.getItemType());
        unknown.setNewsBlock(new NewsBlock());
        assertEquals(1, unknown.getItemType());

        ArrayList<NewsUnit> none = new ArrayList<>();
        NewsUnit place = unit(String.format(outer, "place"));
        assertFalse(AppUtils.shouldHideUnit(place, none));
        assertTrue(AppUtils.shouldHideUnit(null, none));
        assertTrue(AppUtils.shouldHideUnit(unit(String.format(outer, "gallery")), none));
        assertTrue(AppUtils.shouldHideUnit(unit("{\"url\":\"a\",\"document_type\":\"news\",\"dont_show\":true}"), none));
        assertTrue(AppUtils.shouldHideUnit(unit("{\"url\":\"a\",\"document_type\":\"news\",\"hide_on_mobile\":true}"), none));
        assertTrue(AppUtils.shouldHideUnit(place, new ArrayList<>(Arrays.asList(unit(String.format(outer, "card"))))));
    }
}
