/*
 * Builds OkHttp clients whose server certificates are checked by one shared ValidityTrustManager
 * and whose network requests pass through a HeadersInterceptor. getClient builds a default client
 * from createBuilder on first use and returns that cached instance afterwards. createBuilder
 * returns an unbuilt builder, so callers can add settings before building.
 */
package io.welsania.atlas.net;

import android.content.Context;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

import io.welsania.atlas.api.interceptors.HeadersInterceptor;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class HttpClientFactory {

    private static OkHttpClient client;
    private static final ValidityTrustManager trustManager = new ValidityTrustManager();

    public static OkHttpClient getClient(Context context) {
        if (HttpClientFactory.client == null) {
            HttpClientFactory.client = HttpClientFactory.createBuilder(context, null, null).build();
        }

        return HttpClientFactory.client;
    }

    /**
     * A supplied socket factory is still paired with the shared trust manager. Without one, a TLS
     * context initialised with that same manager provides the factory.
     */
    public static OkHttpClient.Builder createBuilder(Context context, SSLSocketFactory customSslFactory, Dns customDns) {
        final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        if (customSslFactory != null)
            clientBuilder.sslSocketFactory(customSslFactory, trustManager);
        else
            clientBuilder.sslSocketFactory(HttpClientFactory.createTlsContext().getSocketFactory(), trustManager);

        clientBuilder.addNetworkInterceptor(new HeadersInterceptor(context.getApplicationContext()));

        return clientBuilder;
    }

    /**
     * Returns null if the TLS context cannot be created or initialised.
     */
    private static SSLContext createTlsContext() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);

        } catch (final Exception e) {
            sslContext = null;
        }

        return sslContext;
    }
}
