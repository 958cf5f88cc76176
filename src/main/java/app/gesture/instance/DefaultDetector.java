package app.gesture.instance;

/**
 * The single instance GestureDetectorHolder.getInstance returns; it has no state or behaviour of its own.
 */
public final class DefaultDetector {
}
