/*
 * Shares one DefaultDetector, created when the class loads, among all callers.
 */
package app.gesture.instance;

public final class GestureDetectorHolder {

    private static DefaultDetector detector = new DefaultDetector();

    public static DefaultDetector getInstance() {
        return detector;
    }
}
