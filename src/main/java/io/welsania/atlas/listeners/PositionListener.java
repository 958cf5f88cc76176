package io.welsania.atlas.listeners;

/**
 * Notified with a web page's load progress, from 0 to 100.
 */
public interface PositionListener {
    void onProgressChanged(int progress);
}
