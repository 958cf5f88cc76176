package com.app.util;

import android.content.Context;

import java.io.File;

/**
 * Loads a native library the system's way, or else straight from the app's native library folder.
 */
public class LibraryLoader {
	private final NativeLibLoader nativeLoader = new NativeLibLoader();

	/**
	 * A version, when given, is appended to the file name of the folder fallback; the listener, when
	 * given, runs once the library is loaded.
	 */
	public void load(Context context, String libName, String version, Runnable listener) {
		try {
			nativeLoader.loadLibrary(libName);
		} catch (UnsatisfiedLinkError e) {
			String fileName = nativeLoader.mapLibraryName(libName) + (version != null ? "." + version : "");
			nativeLoader.loadAbsolute(new File(context.getApplicationInfo().nativeLibraryDir, fileName).getAbsolutePath());
		}
		if (listener != null) {
			listener.run();
		}
	}
}
