/*
 * Robolectric tests for the city guide list screen, backed by the local content server started in
 * setUp. openList builds CityguidesActivity from an explicit intent and, when asked, waits until
 * the splash loading layout is hidden, which marks a finished load. The titles and tap helpers
 * read the ListView adapter row by row and return the next started activity, so the tests check
 * row order, card navigation, header hiding on scroll, reloads and the error retry. After each
 * test, finishAnimations idles the main looper for one second. Two tests check SafeRecyclerView
 * and AutoFillImageView alone, outside the list.
 */
package io.welsania.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.util.AppHelper;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.welsania.atlas.activities.CityguidesActivity;
import io.welsania.atlas.activities.CityguidesDescriptionActivity;
import io.welsania.atlas.activities.CityguidesIssueLinkActivity;
import io.welsania.atlas.activities.MapActivity;
import io.welsania.atlas.listeners.ScrollHideListener;
import io.welsania.atlas.models.news.NewsUnit;
import io.welsania.atlas.loaders.NewsListLoader;
import io.welsania.atlas.nyc.R;
import stubs.server.ContentServer;
import views.auto.AutoFillImageView;
import views.smart.SafeRecyclerView;

/** J3: the city guide list (CityguidesActivity, CityguidesCallbacks, NewsListLoader, CityguidesListFragment, NewsListAdapter). */
@RunWith(RobolectricTestRunner.class)
public class CityListTest {
    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void finishAnimations() { // so that no animation of this class outlives its test
        // One second of looper time runs header slide animations to their end, so none of them is
        // still pending when the next test starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Started as WelcomeScreenActivity and the splash start it; waits for the load unless failing. */
    private static CityguidesActivity openList(boolean wait) {
        // The explicit intent gives the activity a non-null getIntent.
        CityguidesActivity activity = Robolectric.buildActivity(CityguidesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CityguidesActivity.class)).setup().get();
        // With wait false the method returns right after setup; the failure test needs this
        // because its splash is followed by the error layout.
        if (wait) TestSupport.waitFor(() -> !shown(activity, R.id.splashLoadingLayout));
        return activity;
    }

    private static boolean shown(CityguidesActivity activity, int id) {
        // Only VISIBLE counts as shown; GONE and INVISIBLE both read as false.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The card titles in list order. */
    private static List<String> titles(CityguidesActivity activity) {
        ListView list = activity.findViewById(R.id.mobileListView);
        android.widget.ListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        // A null adapter yields an empty list, which the server failure test checks with isEmpty.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Rows whose item is null are skipped and add no title.
            if (adapter.getItem(i) != null) {
                TextView title = adapter.getView(i, null, list).findViewById(R.id.newsTitleView);
                // Rows without a newsTitleView add "-", as the overlay and ad rows do in the first
                // test's expected list.
                titles.add(title == null ? "-" : title.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void listShowsServerMainUnitsInOrder() {
        CityguidesActivity activity = openList(true);
        // "-": the overlay card row after the first unit, the native ad row after the second
        assertEquals(Arrays.asList("Washington Square Park", "-", "Tenth Street Bookshop", "-",
                "A morning in the Village", "Bleecker Corner Cafe", "A Village walk three stops"), titles(activity));
    }

    @Test
    public void headerHidesAndShowsAsListScrolls() {
        // animations an earlier test left unfinished (their frames dropped with the looper's reset) stall all others
        ValueAnimator.clearAllAnimations();
        CityguidesActivity activity = openList(true);
        View root = activity.getWindow().getDecorView();
        // Measures and lays out the window at 480 by 800 so the list has a real height to scroll
        // within.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        ListView list = activity.findViewById(R.id.mobileListView);
        View header = activity.findViewById(R.id.headerBlockLayout);
        // Thirty scrolls of 40 px down, then thirty of 40 px up, with 50 ms of looper time after
        // each one and 500 ms after each run for the header animation.
        for (int step : new int[]{40, -40}) {
            for (int i = 0; i < 30; i++) {
                list.scrollListBy(step);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // For step 40 the header must be moved up (translationY below 0); for step -40 it must
            // be back at 0 or below the top edge.
            assertEquals(step > 0, header.getTranslationY() < 0);
        }
    }

    @Test
    public void headerFollowsScrollsAroundTheTopAfterAFarScroll() {
        ValueAnimator.clearAllAnimations(); // as in headerHidesAndShowsAsListScrolls
        CityguidesActivity activity = openList(true);
        View header = new View(activity);
        // The listener gets a detached header view and a plain list of 100 "row" items, so only
        // the listener moves the header.
        ScrollHideListener listener = new ScrollHideListener(activity, header);
        listener.setMaxHeight(200);
        String[] rows = new String[100];
        Arrays.fill(rows, "row");
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        list.setOnScrollListener(listener);
        for (int first : new int[]{60, 0}) { // far down, then back to the top
            // Each jump needs a fresh measure and layout before the list reports the new first
            // visible row to the listener.
            list.setSelection(first);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the header's slide back in at the top
        }
        // Four scrolls of 8 px, 32 px in all, keep row 0 as the first visible row, yet the header
        // must start to hide; this checks that the earlier far scroll does not block hiding near
        // the top.
        for (int i = 0; i < 4; i++) {
            list.scrollListBy(8); // the first row stays the first visible one
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(0, list.getFirstVisiblePosition());
        assertTrue(String.valueOf(header.getTranslationY()), header.getTranslationY() < 0);
    }

    @Test
    public void listShownAgainInARecreatedViewKeepsItsHeaderSpace() {
        CityguidesActivity activity = openList(true);
        // Null container and saved state give a brand new view; showNews then refills it from the
        // already loaded news, and it must end with exactly one header row and one footer row.
        View view = activity.listFragment.onCreateView(activity.getLayoutInflater(), null, null); // a new view, as on a return from the back stack
        activity.showNews(activity.news, activity.underTheSunNews);
        ListView list = view.findViewById(R.id.mobileListView);
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(1, list.getFooterViewsCount());
    }

    private static Intent tap(CityguidesActivity activity, View view) {
        // Card rows react on their contentItemLayout; views without one, such as the buttons, are
        // clicked directly.
        View card = view.findViewById(R.id.contentItemLayout);
        (card == null ? view : card).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String url(Intent intent) {
        // extraData1 holds a serialized NewsUnit, and only its URL is compared.
        return ((NewsUnit) intent.getSerializableExtra("extraData1")).getUrl();
    }

    @Test
    public void cardsAndButtonsOpenTheirScreens() {
        CityguidesActivity activity = openList(true);
        ListView list = activity.findViewById(R.id.mobileListView);
        // Adapter position 0 is the header row, so position 1 is the first card (the park) and
        // position 7 is the last row (the walk), matching the seven titles.
        Intent place = tap(activity, list.getAdapter().getView(1, null, list));
        assertEquals(CityguidesDescriptionActivity.class.getName(), place.getComponent().getClassName());
        assertEquals("atlas/nyc/place/washington-square-park", url(place));
        Intent walk = tap(activity, list.getAdapter().getView(7, null, list));
        assertEquals(CityguidesIssueLinkActivity.class.getName(), walk.getComponent().getClassName());
        assertEquals("atlas/nyc/list/village-walk", url(walk));

        Intent map = tap(activity, activity.findViewById(R.id.mapButton));
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The map button leaves five units in AppHelper.newsUnits, matching the five titled cards
        // among the seven rows.
        assertEquals(5, AppHelper.newsUnits.size());
        Intent all = tap(activity, activity.findViewById(R.id.allPlacesButton));
        assertEquals(CityguidesIssueLinkActivity.class.getName(), all.getComponent().getClassName());
        // extraFlag marks the all-places launch, as opposed to a single list card.
        assertTrue(all.getBooleanExtra("extraFlag", false));
        AppHelper.newsUnits = null; // the screen recreated after the process was lost
        // With newsUnits cleared, creating the screen with a saved-state Bundle must end with it
        // finishing.
        assertTrue(Robolectric.buildActivity(CityguidesIssueLinkActivity.class, all).create(new Bundle()).get().isFinishing());
    }

    @Test
    public void permissionAnswerAndPullToRefreshReloadTheList() throws Exception {
        CityguidesActivity activity = openList(true);
        // Accepting the location dialog must request coarse and fine location, in that order.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialogLocation");
        dialog.getDialog().findViewById(R.id.acceptView).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(request.requestedPermissions));
        NewsListLoader first = activity.newsLoader;
        // Both permissions are denied (-1 is PERMISSION_DENIED), yet the activity must still
        // replace its loader with a new one and reload.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        assertNotSame(first, activity.newsLoader);
        TestSupport.waitFor(() -> activity.newsLoader.loaded);

        // the pull gesture ends in the listener the fragment set on its SwipeRefreshLayout
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.mobileListView).getParent();
        // SwipeRefreshLayout has no public getter for its refresh listener, so the private
        // mListener field is read by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is set first so that waiting for it to turn false shows that the reload has
        // ended.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // A pull refresh builds its loader with extraFlag set.
        assertTrue(activity.newsLoader.extras.getBoolean("extraFlag"));
        TestSupport.waitFor(() -> !refresh.isRefreshing());
        assertEquals(7, titles(activity).size());
    }

    @Test
    public void serverFailureShowsErrorLayoutAndRetryLoadsList() {
        // Failing is switched on before the activity opens, so its first load fails; the test
        // waits for the retry button instead of the splash.
        ContentServer.setFailing(true);
        CityguidesActivity activity = openList(false);
        TestSupport.waitFor(() -> shown(activity, R.id.errorRetryButton));
        assertTrue(shown(activity, R.id.errorLayout));
        assertTrue(titles(activity).isEmpty());

        // Switching failing off lets the retry succeed and leaves the server working for later
        // tests.
        ContentServer.setFailing(false);
        activity.findViewById(R.id.errorRetryButton).performClick();
        TestSupport.waitFor(() -> !shown(activity, R.id.errorLayout));
        assertEquals(7, titles(activity).size());
    }

    /** SmartListFragment's SafeRecyclerView: made from a context, it takes a drag and scrolls. */
    @Test
    public void safeRecyclerViewScrollsOnDrag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built from a context alone, as the test title says, with 50 rows 100 px tall.
        SafeRecyclerView list = new SafeRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView row = new TextView(activity);
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            @Override public int getItemCount() { return 50; }
        });
        activity.setContentView(list);
        // One second of looper time lets the pending layout pass run before any touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long down = SystemClock.uptimeMillis();
        // The drag starts at y 400; six moves up in 50 px steps reach y 100 at event times down+50
        // through down+300, and the UP at down+300 ends a 300 px drag, so the list must have
        // scrolled.
        assertTrue(list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 400, 0)));
        for (int y = 350; y >= 100; y -= 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 400 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, 100, 100, 0));
        assertTrue(list.computeVerticalScrollOffset() > 0);
    }

    /** An AutoFillImageView (as a card image: placeholder, then the loaded image) takes the loaded image's aspect. */
    @Test
    public void autoFillImageViewFollowsItsCurrentDrawable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // init sets AppHelper.screenWidth, which the measure spec below uses.
        AppHelper.init(activity);
        AutoFillImageView image = new AutoFillImageView(activity);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int width = View.MeasureSpec.makeMeasureSpec(AppHelper.screenWidth, View.MeasureSpec.EXACTLY);
        image.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // Measuring at the exact screen width writes the height into the layout params: a 200 by
        // 100 bitmap gives half the screen width.
        image.measure(width, View.MeasureSpec.UNSPECIFIED);
        assertEquals(AppHelper.screenWidth / 2, image.getLayoutParams().height);
        // Replacing the bitmap with a square one must change the height to the full screen width
        // on the next measure.
        image.setImageBitmap(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        image.measure(width, View.MeasureSpec.UNSPECIFIED);
        assertEquals(AppHelper.screenWidth, image.getLayoutParams().height);
    }
}
