/*
 * A callback that receives a piece of selected text.
 */
package io.welsania.atlas.listeners;

public interface TextListener {
    void onTextSelected(String text);
}
