/*
 * Wraps System native-library loading: loads by short name or absolute path, maps names to
 * platform file names, and lists the device's ABIs.
 */
package com.app.util;

import android.os.Build;

public class NativeLibLoader {
	NativeLibLoader(){
		
	}
	public void loadLibrary(String libName) {
		System.loadLibrary(libName);
	}

	public String mapLibraryName(String name) {
	    // Names already shaped lib*.so are kept; foo maps to libfoo.so.
	    return !name.startsWith("lib") || !name.endsWith(".so") ? System.mapLibraryName(name) : name;
	}

	public void loadAbsolute(String filename) {
        System.load(filename);
    }

	public String[] getSupportedAbis() {
		// Uses SUPPORTED_ABIS from API 21 on when it is non-empty, otherwise the single CPU_ABI.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_ABIS.length > 0 ?
				Build.SUPPORTED_ABIS :
				new String[] { Build.CPU_ABI,};
	}
}
