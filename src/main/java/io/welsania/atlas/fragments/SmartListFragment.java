/*
 * Base for list fragments: it holds a scroll-hide listener, the list view and a helper.
 * attachListeners resets the listener and routes the list's gestures and scrolls to it, while
 * detachListeners clears both.
 */
package io.welsania.atlas.fragments;

import io.welsania.atlas.listeners.ScrollHideListener;
import views.smart.SafeRecyclerView;
import views.smart.SmartListView;

public class SmartListFragment extends BaseFragment {
    protected ScrollHideListener scrollListener;
    protected SmartListView listView;
    protected SafeRecyclerView listHelper;

    public final void setScrollListener(ScrollHideListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Does nothing without a scroll listener; without a list view it only resets the listener.
     */
    public void attachListeners() {
        if (scrollListener != null) {
            scrollListener.reset();
            if (listView != null) {
                listView.setGestureListener(scrollListener);
                listView.setOnScrollListener(scrollListener);
            }
        }
    }

    public final void detachListeners() {
        if (listView != null) {
            listView.setGestureListener(null);
            listView.setOnScrollListener(null);
        }
    }
}
