/*
 * The callback that ScrollHideListener calls with each view's accumulated scroll offset.
 */
package io.welsania.atlas.listeners;

public interface ScrollOffsetListener {
    void onOffsetChanged(int offset);
}
