// Stand-in for Yandex AppMetrica (com.yandex.metrica.YandexMetrica): logs the activation and the
// events it is given instead of sending them.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class YandexMetrica {

    private static final String TAG = "YandexMetrica";

    private YandexMetrica() {
    }

    public static void activate(Context context, String apiKey) {
        Log.i(TAG, "activated for " + context.getPackageName() + " with key " + apiKey);
    }

    public static void enableActivityAutoTracking(Application application) {
        Log.i(TAG, "activity auto tracking enabled for " + application.getPackageName());
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
        Log.i(TAG, "event " + eventName + " " + attributes);
    }
}
