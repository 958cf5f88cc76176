/*
 * Covers the list screen opened from a list card and the bookmarks screen. Both show
 * NewsTabsAdapter pages of IssueLinkFragment, and the units of each page are compared by URL. Page
 * 0 keeps the list's own order. Page 1 sorts by distance once a device location is known. setUp
 * loads the city list first, and each test starts from a card or menu entry on it.
 */
package io.welsania.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.welsania.atlas.activities.BookmarksActivity;
import io.welsania.atlas.activities.CityguidesActivity;
import io.welsania.atlas.activities.CityguidesIssueLinkActivity;
import io.welsania.atlas.adapter.NewsTabsAdapter;
import io.welsania.atlas.fragments.IssueLinkFragment;
import io.welsania.atlas.listeners.click.BookmarkClickListener;
import io.welsania.atlas.models.news.NewsUnit;
import io.welsania.atlas.nyc.R;

/** J7 list of places and J6 bookmarks: two tabs of IssueLinkFragment pages, primary and distance order. */
@RunWith(RobolectricTestRunner.class)
public class PlacesListsTest {
    private static final String P1 = "atlas/nyc/place/washington-square-park";
    private static final String P2 = "atlas/nyc/place/tenth-street-bookshop";
    private static final String P3 = "atlas/nyc/place/bleecker-corner-cafe";
    /**
     * Has no coordinates, so it stays last on the distance page.
     */
    private static final String ARTICLE = "atlas/nyc/news/morning-in-the-village"; // under the sun, no coordinates

    /**
     * City list screen, loaded in setUp; each test starts from it.
     */
    private CityguidesActivity city;

    @Before
    public void setUp() {
        TestSupport.startServer();
        city = Robolectric.buildActivity(CityguidesActivity.class).setup().get();
        TestSupport.waitFor(() -> city.news != null);
    }

    private static NewsTabsAdapter tabs(View screen) {
        // The pager's adapter holds the pages: page 0 in primary order, page 1 in distance order.
        return (NewsTabsAdapter) ((ViewPager) screen.findViewById(R.id.issueLinkViewPager)).getAdapter();
    }

    private static List<String> urls(NewsTabsAdapter tabs, int page) {
        List<String> urls = new ArrayList<>();
        // The fragment's units are read directly, so the order checked is the data order, not what
        // is drawn on screen.
        for (NewsUnit unit : ((IssueLinkFragment) tabs.getFragmentAt(page)).getUnits()) {
            urls.add(unit.getUrl());
        }
        return urls;
    }

    @Test
    public void listCardShowsItsPlacesAndTheDistanceTabOrdersThemNearestFirst() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Location permission is granted up front, while no location is known yet.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ListView cards = city.findViewById(R.id.mobileListView);
        Adapter cardsAdapter = cards.getAdapter();
        // Scans every card for the list unit and clicks its content layout; if none matches,
        // nothing starts and getNextStartedActivity returns null.
        for (int i = 0; i < cardsAdapter.getCount(); i++) {
            Object unit = cardsAdapter.getItem(i);
            if (unit instanceof NewsUnit && ((NewsUnit) unit).getUrl().endsWith("list/village-walk")) {
                // getView with a null convertView inflates a fresh card view, whose click listener
                // starts the list screen.
                cardsAdapter.getView(i, null, cards).findViewById(R.id.contentItemLayout).performClick();
            }
        }
        Intent next = shadowOf(city).getNextStartedActivity();
        assertEquals(CityguidesIssueLinkActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<CityguidesIssueLinkActivity> controller =
                Robolectric.buildActivity(CityguidesIssueLinkActivity.class, next).setup();
        // Idling the main looper lets the pager create its fragments before the pages are read.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = controller.get().getWindow().getDecorView();
        List<String> texts = TestSupport.visibleTexts(screen);
        // The screen must show the list's title and its place count.
        assertTrue(texts.toString(), texts.contains("A Village walk three stops") && texts.contains("3 places"));
        List<String> primary = Arrays.asList(P1, P2, P3, ARTICLE);
        assertEquals(primary, urls(tabs(screen), 0));
        // Without a device location, the distance page keeps the primary order.
        assertEquals(primary, urls(tabs(screen), 1)); // no device location yet

        // The location becomes known while the user is away; back on the list the new connection reads
        // it (on a first start Robolectric connects before the pager's first layout creates the pages).
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // The three places end up in the order P1, P3, P2 from this point, with the article after
        // them.
        here.setLatitude(40.7300);
        here.setLongitude(-73.9960);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Going through stop and restart makes the screen read the location again on resume; the
        // idle lets the pages be rebuilt.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(primary, urls(tabs(screen), 0));
        // Only page 1 is re-sorted; page 0 keeps the primary order.
        assertEquals(Arrays.asList(P1, P3, P2, ARTICLE), urls(tabs(screen), 1));
    }

    @Test
    public void bookmarksShowTheEmptyStateThenTheBookmarkedPlace() {
        LinearLayout menu = city.findViewById(R.id.menuCategoriesLayout);
        // The second menu entry opens bookmarks; the 300 ms idle lets the delayed start go out
        // before startNext reads it.
        menu.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        BookmarksActivity bookmarks = TestSupport.startNext(city, BookmarksActivity.class);
        // With nothing bookmarked, the empty layout is shown and the map button is hidden.
        assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.bookmarksEmptyLayout).getVisibility());
        assertEquals(View.GONE, bookmarks.findViewById(R.id.mapButton).getVisibility());

        // The star's listener stores the place and broadcasts actionRefreshScreen, which reloads the screen.
        new BookmarkClickListener(CustomApplication.from(bookmarks).getNewsUnit(P2), bookmarks)
                .onClick(new ImageView(bookmarks));
        // Idling delivers the refresh broadcast, so the reloaded screen shows the single bookmark
        // and the map button.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bookmarks.findViewById(R.id.bookmarksEmptyLayout).getVisibility());
        assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.mapButton).getVisibility());
        assertEquals(Arrays.asList(P2), urls(tabs(bookmarks.getWindow().getDecorView()), 0));
    }
}
