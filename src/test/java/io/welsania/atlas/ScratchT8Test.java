package io.welsania.atlas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import io.welsania.atlas.activities.CityguidesActivity;
import io.welsania.atlas.nyc.R;

@RunWith(RobolectricTestRunner.class)
public class ScratchT8Test {
    @Test
    public void scratch() throws Exception {
        TestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        CityguidesActivity a = Robolectric.buildActivity(CityguidesActivity.class, new Intent(app, CityguidesActivity.class)).setup().get();
        TestSupport.waitFor(() -> a.findViewById(R.id.splashLoadingLayout).getVisibility() == View.GONE);
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialogLocation");
        System.out.println("dialog " + d + " showing=" + (d != null && d.getDialog() != null && d.getDialog().isShowing()));
        d.getDialog().findViewById(R.id.acceptView).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("dialog after accept " + a.getSupportFragmentManager().findFragmentByTag("dialogLocation"));
        org.robolectric.shadows.ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        System.out.println("perm req " + (req == null ? null : req.requestCode + " " + Arrays.toString(req.requestedPermissions)));
        Object p1 = a.presenter;
        a.onRequestPermissionsResult(0, req.requestedPermissions, new int[]{-1, -1});
        System.out.println("presenter changed " + (a.presenter != p1) + " extras " + a.presenter.extras);
        TestSupport.waitFor(() -> a.presenter.loaded);
        ListView list = a.findViewById(R.id.mobileListView);
        SwipeRefreshLayout srl = (SwipeRefreshLayout) list.getParent();
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        System.out.println("refresh listener " + f.get(srl));
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
        System.out.println("refresh extras " + a.presenter.extras);
        TestSupport.waitFor(() -> a.presenter.loaded && !srl.isRefreshing());
        System.out.println("refreshed ok");

        ListAdapter ad = list.getAdapter();
        while (shadowOf(a).getNextStartedActivity() != null) { }
        for (int i = 0; i < ad.getCount(); i++) {
            if (ad.getItem(i) == null) continue;
            View row = ad.getView(i, null, list);
            View c = row.findViewById(R.id.contentItemLayout);
            (c != null ? c : row).performClick();
            Intent n = shadowOf(a).getNextStartedActivity();
            System.out.println("row " + i + " -> " + (n == null ? null : n + " " + new java.util.TreeSet<>(n.getExtras().keySet()) + " " + ((io.welsania.atlas.models.news.NewsUnit) n.getSerializableExtra("extraData1")).getUrl()));
        }
        a.findViewById(R.id.mapButton).performClick();
        Intent n = shadowOf(a).getNextStartedActivity();
        System.out.println("map -> " + n + " units " + com.app.util.AppHelper.newsUnits.size());
        a.findViewById(R.id.allPlacesButton).performClick();
        n = shadowOf(a).getNextStartedActivity();
        System.out.println("all -> " + n + " " + (n == null ? null : new java.util.TreeSet<>(n.getExtras().keySet())));
        // header scroll
        android.view.View header = a.findViewById(R.id.headerBlockLayout);
        android.view.View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        for (int k = 0; k < 30; k++) { list.scrollListBy(40); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); }
        System.out.println("header translationY after scroll down " + header.getTranslationY() + " first=" + list.getFirstVisiblePosition());
        for (int k = 0; k < 40; k++) { list.scrollListBy(-40); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        System.out.println("header translationY after scroll up " + header.getTranslationY() + " first=" + list.getFirstVisiblePosition());
    }
}
