// Stand-in for Realm Java 1.x (io.realm.internal.log.RealmLog): Realm's logger, writing to android.util.Log.
package io.realm.internal.log;

import android.util.Log;

public final class RealmLog {

    private RealmLog() {
    }

    public static void w(String message) {
        Log.w("REALM", message);
    }
}
