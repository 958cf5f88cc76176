/*
 * Accepts a server certificate chain only when the platform's default X509 trust manager accepts
 * it and each certificate in it is within its validity dates at the current time. The platform
 * manager is looked up once per instance, as the field initialises. If none is found,
 * checkServerTrusted throws a CertificateException for every chain.
 */
package io.welsania.atlas.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class ValidityTrustManager
        implements X509TrustManager {

    private final X509TrustManager platformTrustManager = findPlatformTrustManager();

    // Looks up the system's default X509 trust manager
    private static X509TrustManager findPlatformTrustManager() {
        try {
            // A null KeyStore makes the factory use the system's default trusted CA certificates.
            final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager)
                    return (X509TrustManager) manager;
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] paramArrayOfX509Certificate, String paramString) {}

    @Override
    public final void checkServerTrusted(X509Certificate[] paramArrayOfX509Certificate, String paramString)
            throws CertificateException {
        if (platformTrustManager == null)
            throw new CertificateException("No platform trust manager available");
        // The platform check throws on a chain it rejects, so the date checks below run only on
        // chains it accepted.
        platformTrustManager.checkServerTrusted(paramArrayOfX509Certificate, paramString);

        // checkValidity throws CertificateExpiredException or CertificateNotYetValidException, so
        // one out-of-date certificate anywhere in the chain rejects the whole chain.
        int trustedServers = paramArrayOfX509Certificate.length;
        for (int i = 0; i < trustedServers; i++)
            paramArrayOfX509Certificate[i].checkValidity();
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
