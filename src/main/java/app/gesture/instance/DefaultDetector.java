package app.gesture.instance;

/**
 * The single instance GestureDetectorHolder hands out; nothing calls any member of it.
 */
public final class DefaultDetector {
}
