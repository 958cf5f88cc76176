// Stand-in for almeros android-gesture-detectors
// (com.almeros.android.multitouch.gesturedetectors.RotateGestureDetector): only the type that the
// app's rotate listener methods (AppHelper.onRotate...) take; nothing in the app makes one.
package com.almeros.android.multitouch.gesturedetectors;

public class RotateGestureDetector {
}
