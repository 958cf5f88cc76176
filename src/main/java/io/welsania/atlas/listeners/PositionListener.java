package io.welsania.atlas.listeners;

/**
 * Notified with a new position as an int.
 */
public interface PositionListener {
    void onPositionChanged(int i);
}
