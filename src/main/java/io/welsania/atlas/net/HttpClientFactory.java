package io.welsania.atlas.net;

import android.content.Context;

import b.ai;
import b.aj;
import b.t;

import io.welsania.atlas.api.interceptors.HeadersInterceptor;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class HttpClientFactory {

    private static ai client;

    public static ai getClient(Context context) {
        // Built on the first call and reused afterwards, so only the first caller's context
        // reaches the headers interceptor.
        if (HttpClientFactory.client == null) {
            final aj clientBuilder = HttpClientFactory.createBuilder(context, null, null);
            HttpClientFactory.client = clientBuilder.a();
        }

        return HttpClientFactory.client;
    }

    public static aj createBuilder(Context context, SSLSocketFactory customSslFactory, t customCipherSuites) {
        final aj clientBuilder = new aj();

        // A caller-supplied socket factory replaces the default TLS context built on
        // ValidityTrustManager.
        if (customSslFactory != null)
            clientBuilder.a(customSslFactory);
        else
            clientBuilder.a(HttpClientFactory.createTlsContext().getSocketFactory());

        // The application context is passed so the interceptor does not hold on to an activity.
        clientBuilder.b(new HeadersInterceptor(context.getApplicationContext()));

        return clientBuilder;
    }

    private static SSLContext createTlsContext() {
        SSLContext localSSLContext = null;
        try {
            localSSLContext = SSLContext.getInstance("TLS");
            localSSLContext.init(null, new TrustManager[]{new ValidityTrustManager()}, null);

        } catch (final Exception localException) {
            localSSLContext = null;
        }

        return localSSLContext;
    }
}
