/*
 * An OkHttp interceptor that replaces the User-Agent and Content-Type headers on every request
 * before sending it on. The User-Agent is built from the app version code (read through the stored
 * Context), the device model and the Android release, and Content-Type is always set to UTF-8
 * JSON.
 */
package io.welsania.atlas.api.interceptors;

import android.content.Context;
import android.os.Build;

import okhttp3.Interceptor;
import okhttp3.Response;

import com.app.util.AppHelper;

import java.io.IOException;

public final class HeadersInterceptor implements Interceptor {

    private Context context;

    public HeadersInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        // Each header is removed before it is added, so exactly one value remains. addHeader on
        // its own would append a second value next to any value the request already had.
        return chain.proceed(
                chain.request().newBuilder()
                        .removeHeader("User-Agent")
                        .removeHeader("Content-Type")
                        .addHeader(
                                "User-Agent",
                                String.format(
                                        "CityGuide/%s (%s; Android %s)",
                                        AppHelper.getVersionCode(context),
                                        Build.MODEL,
                                        Build.VERSION.RELEASE))
                        .addHeader("Content-Type", "application/json; charset=utf-8")
                        .build());
    }
}
