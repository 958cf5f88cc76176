package io.welsania.atlas.api.interceptors;

import android.content.Context;
import android.os.Build;

import b.ac;
import b.ad;
import b.aq;

import com.app.util.AppHelper;

import java.io.IOException;

public final class HeadersInterceptor implements ac {

    private Context context;

    public HeadersInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public final aq intercept(ad chain) throws IOException {
        return chain.a(
                chain.a().e()
                        .b("User-Agent")
                        .b("Content-Type")
                        .b(
                                "User-Agent",
                                String.format(
                                        "CityGuide/%s (%s; Android %s)",
                                        AppHelper.getVersionCode(context),
                                        Build.MODEL,
                                        Build.VERSION.RELEASE))
                        .b("Content-Type", "application/json; charset=utf-8")
                        .a());
    }
}
