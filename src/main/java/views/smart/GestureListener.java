/*
 * Notified by TouchGestureDetector on every touch release or cancel.
 */
package views.smart;

public interface GestureListener
{
	void onGestureEnd();
}
