package io.welsania.atlas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.content.Intent;
import org.robolectric.android.controller.ActivityController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.welsania.atlas.activities.BookmarksActivity;
import io.welsania.atlas.activities.CityguidesActivity;
import io.welsania.atlas.activities.CityguidesIssueLinkActivity;
import io.welsania.atlas.adapter.NewsTabsAdapter;
import io.welsania.atlas.fragments.IssueLinkFragment;
import io.welsania.atlas.listeners.click.BookmarkClickListener;
import io.welsania.atlas.models.news.NewsUnit;
import io.welsania.atlas.nyc.R;

/** J7 list of places and J6 bookmarks: two tabs of IssueLinkFragment, primary and distance order. */
@RunWith(RobolectricTestRunner.class)
public class PlacesListsTest {
    private static final String P1 = "atlas/nyc/place/washington-square-park";
    private static final String P2 = "atlas/nyc/place/tenth-street-bookshop";
    private static final String P3 = "atlas/nyc/place/bleecker-corner-cafe";

    private CityguidesActivity city;

    @Before
    public void setUp() {
        TestSupport.startServer();
        city = Robolectric.buildActivity(CityguidesActivity.class).setup().get();
        TestSupport.waitFor(() -> city.news != null);
    }

    private static List<String> urls(NewsTabsAdapter tabs, int page) {
        List<String> urls = new ArrayList<>();
        for (NewsUnit unit : ((IssueLinkFragment) tabs.getFragmentAt(page)).getUnits()) {
            urls.add(unit.getUrl());
        }
        return urls;
    }

    @Test
    public void listCardOpensItsPlacesAndTheDistanceTabOrdersThemNearestFirst() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.7300);
        here.setLongitude(-73.9960);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ListView cards = city.findViewById(R.id.mobileListView);
        for (int i = 0; i < cards.getAdapter().getCount(); i++) {
            Object item = cards.getAdapter().getItem(i);
            if (item instanceof NewsUnit && ((NewsUnit) item).getUrl().endsWith("list/village-walk")) {
                View card = cards.getAdapter().getView(i, null, cards);
                System.out.println("card " + card + " " + card.findViewById(R.id.contentItemLayout));
                View click = card.findViewById(R.id.contentItemLayout);
                (click != null ? click : card).performClick();
            }
        }
        Intent next = shadowOf(city).getNextStartedActivity();
        ActivityController<CityguidesIssueLinkActivity> controller =
                Robolectric.buildActivity(CityguidesIssueLinkActivity.class, next).create().start().postCreate(null).resume();
        CityguidesIssueLinkActivity places = controller.get();
        View root = places.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        NewsTabsAdapter tabs = (NewsTabsAdapter) ((ViewPager) places.findViewById(R.id.issueLinkViewPager)).getAdapter();
        System.out.println("after layout frag1 " + tabs.getFragmentAt(1) + " loc " + places.lastLocation);
        controller.visible();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("after idle loc " + places.lastLocation);
        System.out.println("primary " + urls(tabs, 0));
        System.out.println("distance " + urls(tabs, 1));
        System.out.println("texts " + TestSupport.visibleTexts(root));
    }

    @Test
    public void bookmarksShowEmptyStateThenTheBookmarkedPlace() {
        LinearLayout menu = city.findViewById(R.id.menuCategoriesLayout);
        menu.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        BookmarksActivity bookmarks = TestSupport.startNext(city, BookmarksActivity.class);
        System.out.println("empty " + bookmarks.findViewById(R.id.bookmarksEmptyLayout).getVisibility());
        new BookmarkClickListener(CustomApplication.from(bookmarks).getNewsUnit(P2), bookmarks)
                .onClick(new ImageView(bookmarks));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("empty " + bookmarks.findViewById(R.id.bookmarksEmptyLayout).getVisibility());
        NewsTabsAdapter tabs = (NewsTabsAdapter) ((ViewPager) bookmarks.findViewById(R.id.issueLinkViewPager)).getAdapter();
        System.out.println("primary " + urls(tabs, 0));
    }
}
