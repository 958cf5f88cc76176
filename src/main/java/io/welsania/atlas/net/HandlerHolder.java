/*
 * One shared Handler, tied to the looper of the thread that first loads this class.
 */
package io.welsania.atlas.net;

import android.os.Handler;

public final class HandlerHolder {

    private static final Handler handler = new Handler();

    public static Handler getHandler() {
        return handler;
    }
}
