/*
 * Slides a header view out of place and back in step with scrolling from a SmartScrollView, an
 * AbsListView or a RecyclerView. Each source is turned into one running offset, and handleOffset
 * compares it with the previous offset. The header's translationY moves by the same delta, clamped
 * between the activity's insetTop and insetTop minus the bar height, once travel in one direction
 * reaches the touch slop. When a gesture ends, the header is animated fully in or fully out
 * according to the last direction. An optional ScrollOffsetListener also receives per-view
 * offsets.
 */
package io.welsania.atlas.listeners;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;

import io.welsania.atlas.activities.base.BaseActivity;
import io.welsania.atlas.nyc.R;

import java.util.HashMap;

import views.smart.GestureListener;
import views.smart.SmartScrollListener;
import views.smart.SmartScrollView;

public final class ScrollHideListener extends SmartScrollListener implements AbsListView.OnScrollListener, GestureListener {

    private BaseActivity            host;
    private View                    target;
    private com.nineoldandroids.animation.ObjectAnimator animator;
    private boolean                 scrolledPastThreshold;
    /**
     * Running offsets for the offset listener, one per scrolled view, keyed by the view's
     * hashCode.
     */
    private HashMap<Integer, Integer>  childOffsets  = new HashMap<>();
    /**
     * Delta trackers for AbsListView sources, one per view and keyed by hashCode. They are kept
     * apart from scrollTracker, which feeds totalScroll.
     */
    private HashMap<Integer, ScrollDeltaTracker> childTrackers = new HashMap<>();
    private int                     touchSlop;
    private int                     barHeight;
    /**
     * The running sum of scroll deltas that handleOffset receives as its offset; it is negated for
     * AbsListView sources.
     */
    private int                     totalScroll;
    private int                     previousOffset;

    private ScrollOffsetListener offsetListener;
    // 1: offset grows and the header slides out, 2: offset shrinks and it slides back
    private int                  scrollDirection;
    /**
     * Set by reset(). The next handleOffset call only records its offset as the new baseline and
     * moves nothing, so the first value after a reset cannot make the header jump.
     */
    private boolean              reset;
    /**
     * The distance travelled in the current direction. It is cleared when the direction changes
     * and when a gesture ends, and it is compared against touchSlop.
     */
    private int                  accumulatedDelta;
    private int                  maxHeight;
    private int   currentOffset;
    private ScrollDeltaTracker   scrollTracker;
    private View anchorView;
    private boolean pendingHide;

    private int minOffset;

    public ScrollHideListener(BaseActivity activity, View view) {
        this.host = activity;
        this.target = view;
        this.anchorView = null;
        this.minOffset = 0;
        // The minimum travel in one direction, in pixels, before the header starts following the
        // scroll.
        this.touchSlop = view.getResources().getDimensionPixelSize(R.dimen.margin_10);
    }

    /**
     * Builds a 200 ms eased animation and stores it in animator, so handleOffset skips manual
     * moves while it runs. Callers must start it themselves.
     */
    private com.nineoldandroids.animation.ObjectAnimator animateProperty(Object view, String property, float targetValue) {
        com.nineoldandroids.animation.ObjectAnimator animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, property, targetValue);
        animator.setDuration(200L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.animator = animator;
        return animator;
    }

    private void handleOffset(int offset) {
        if (this.reset) {
            this.reset = false;
            this.previousOffset = offset;
            return;
        }
        // The bar height is fixed on first use: maxHeight if it was set, otherwise the target's
        // measured height. Once it is non-zero it is kept, so setMaxHeight only has an effect if
        // it is called before the first scroll.
        if (barHeight == 0) {
            if (maxHeight == 0) {
                barHeight = target.getHeight();
            } else {
                barHeight = maxHeight;
            }
        }
        int translationY = (int) com.nineoldandroids.view.ViewHelper.getTranslationY(this.target);
        this.currentOffset = offset;

        // Manual tracking runs only above minOffset, which stays 0, and only while no animation
        // runs. Otherwise, if the offset is at or below 0, the header is animated back to 0.
        if (this.currentOffset > minOffset && (this.animator == null || !animator.isRunning())) {
            int previousDirection = this.scrollDirection;
            boolean directionChanged;
            if (previousOffset > currentOffset) {
                this.scrollDirection = 2;
                directionChanged = previousDirection != 0 && previousDirection != this.scrollDirection;
            } else if (previousOffset < currentOffset) {
                this.scrollDirection = 1;
                directionChanged = previousDirection != 0 && previousDirection != this.scrollDirection;
            } else {
                directionChanged = false;
            }
            // Example: previousOffset 100 and offset 130 give direction 1 and delta 30. With
            // insetTop 0 and barHeight 56, a translationY of -10 becomes -40, and a result of -60
            // would be clamped to -56.
            int delta = Math.abs(this.currentOffset - previousOffset);
            if (directionChanged) {
                accumulatedDelta = 0;
            }
            accumulatedDelta += delta;
            if (this.scrollDirection == 2) {
                translationY += delta;
            } else if (this.scrollDirection == 1) {
                translationY -= delta;
            }

            if (translationY > host.insetTop) {
                translationY = host.insetTop;
            } else if (translationY < (-barHeight) + host.insetTop) {
                translationY = (-barHeight) + host.insetTop;
            }
            // Below the slop, the direction is cleared to 0 and the header stays put. The next
            // call then sees no previous direction, so accumulatedDelta is not reset and keeps
            // growing until it passes the slop.
            if (Math.abs(accumulatedDelta) < touchSlop) {
                scrollDirection = 0;
            } else {
                com.nineoldandroids.view.ViewHelper.setTranslationY(target, translationY);
            }
        } else if (offset <= 0) {
            animateProperty(target, "translationY", 0.0F).start();
        }
        this.previousOffset = currentOffset;

        // After markPendingHide, reaching an offset at or below 0 brings the header back in.
        // pendingHide stays set afterwards, so every later return to the top does the same.
        if (pendingHide && currentOffset <= 0) {
            restoreHeader();
        }
    }

    public final void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public final void setOffsetListener(ScrollOffsetListener listener) {
        this.offsetListener = listener;
    }

    @Override
    public final void onScrollViewScrolled(SmartScrollView scrollView, int newOffset) {
        handleOffset(newOffset);
    }

    public final void showHeader() {
        animateProperty(this.target, "translationY", 0.0F).start();
    }

    /**
     * Zeroes the tracking state and drops scrollTracker. Repeated calls before the next offset
     * change nothing. barHeight, childOffsets and childTrackers are kept.
     */
    public final void reset() {
        if (!this.reset) {
            this.currentOffset = 0;
            this.accumulatedDelta = 0;
            this.previousOffset = 0;
            this.totalScroll = 0;
            this.scrollTracker = null;
            this.scrollDirection = 0;
            this.reset = true;
        }
    }

    @Override
    public final void onGestureEnd() {
        // Snaps the header to the end of the last direction: fully hidden at -barHeight for
        // direction 1, or fully shown at 0 for direction 2. Unlike the clamp in handleOffset,
        // these targets leave out host.insetTop. Direction 0, or an offset at or below minOffset,
        // leaves the header where it is.
        this.accumulatedDelta = 0;
        if (currentOffset > minOffset) {
            switch (scrollDirection) {
                case 1:
                    if (com.nineoldandroids.view.ViewHelper.getTranslationY(this.target) > -barHeight) {
                        animateProperty(this.target, "translationY", -barHeight).start();
                    }
                    break;
                case 2:
                    if (com.nineoldandroids.view.ViewHelper.getTranslationY(this.target) < 0.0F) {
                        animateProperty(this.target, "translationY", 0.0F).start();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public final void markPendingHide() {
        pendingHide = true;
    }

    public final void restoreHeader() {
        if (com.nineoldandroids.view.ViewHelper.getTranslationY(this.target) < 0.0F) {
            animateProperty(this.target, "translationY", 0.0F).start();
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // After the list has gone more than twice its visible count down (for example first item
        // above 10 with 5 visible), returning to the top drops all trackers once, so stale tops are
        // not compared.
        if (scrolledPastThreshold && firstVisibleItem == 0) {
            this.scrolledPastThreshold = false;
            this.scrollTracker = null;
            this.childTrackers.clear();
            this.childOffsets.clear();
        }
        if (firstVisibleItem > visibleItemCount << 1) {
            this.scrolledPastThreshold = true;
        }
        int offset;
        if (this.scrollTracker == null) {
            this.scrollTracker = new ScrollDeltaTracker(this, view);
        }
        // Content moving up yields negative deltas. Negating totalScroll before handleOffset turns
        // them into a growing offset, which hides the header.
        this.totalScroll += this.scrollTracker.computeScrollDelta(firstVisibleItem, visibleItemCount);
        if (this.offsetListener != null) {
            // Each list keeps its own offset, and the listener gets it negated, so the value grows
            // as that list scrolls toward later items.
            Integer oldOffset = this.childOffsets.get(view.hashCode());
            if (oldOffset == null) {
                oldOffset = 0;
            }
            offset = oldOffset;
            ScrollDeltaTracker tracker = this.childTrackers.get(view.hashCode());
            if (tracker == null) {
                tracker = new ScrollDeltaTracker(this, view);
                this.childTrackers.put(view.hashCode(), tracker);
            }
            offset = offset + tracker.computeScrollDelta(firstVisibleItem, visibleItemCount);
            this.childOffsets.put(view.hashCode(), offset);
            this.offsetListener.onOffsetChanged(-offset);
        }
        this.handleOffset(-this.totalScroll);
    }

    @Override
    public final void onScrollStateChanged(RecyclerView view, int scrollState) { }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) { }

    public final void onScrolled(RecyclerView view, int dx, int dy) {
        // RecyclerView's dy is already positive when scrolling toward later items, so totalScroll
        // and the per-view offset are used without negation.
        this.totalScroll += dy;
        if (this.offsetListener != null) {
            Integer oldOffset = this.childOffsets.get(view.hashCode());
            if (oldOffset == null) {
                oldOffset = 0;
            }
            Integer offset = oldOffset;
            offset = offset + dy;
            this.childOffsets.put(view.hashCode(), offset);
            this.offsetListener.onOffsetChanged(offset);
        }
        this.handleOffset(this.totalScroll);
    }
}
