/*
 * Measures how far a list view's content moved between two scroll callbacks. Each call records the
 * top of every visible child, keyed by adapter position. It then returns the change for the first
 * position found in both this map and the previous one. With no previous map, or no shared
 * position, it returns 0.
 */
package io.welsania.atlas.listeners;

import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;

final class ScrollDeltaTracker {
    private SparseArray<Integer> previousTops;
    private AbsListView listView;

    ScrollDeltaTracker(ScrollHideListener scrollHideListener, AbsListView listView) {
        this.listView = listView;
    }

    final int computeScrollDelta(int firstVisibleItem, int visibleItemCount) {
        if (this.listView == null) {
            return 0;
        }
        int i;
        SparseArray<Integer> oldTops = this.previousTops;
        this.previousTops = new SparseArray<>();
        for (i = 0; i < visibleItemCount; ++i) {
            View item = this.listView.getChildAt(i);
            if (item != null) {
                this.previousTops.put(firstVisibleItem + i, item.getTop());
            }
        }
        if (oldTops != null) {
            for (i = 0; i < oldTops.size(); ++i) {
                int position = oldTops.keyAt(i);
                int oldTopOffset = oldTops.get(position);
                Integer newTopOffset = this.previousTops.get(position);
                if (newTopOffset != null) {
                    // Example: position 7 had top 120 before and has 90 now, which gives -30, so
                    // the content moved up by 30 pixels.
                    return newTopOffset - oldTopOffset;
                }
            }
        }
        return 0;
    }
}
