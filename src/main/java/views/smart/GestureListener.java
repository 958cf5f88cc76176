package views.smart;

// interface: GestureListener
public interface GestureListener
{
	/**
	 * Called on every UP or CANCEL that a TouchGestureDetector receives.
	 */
	void onGestureEnd();
}
