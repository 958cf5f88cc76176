/*
 * The callback that ShareActionListener fires when a share popup action is clicked.
 */
package io.welsania.atlas.listeners;

public interface ShareStartedListener {
    void onShareStarted();
}
