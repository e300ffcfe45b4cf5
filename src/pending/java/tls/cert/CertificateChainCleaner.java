/*
 * Gets a platform-specific chain cleaner for a trust manager through PlatformSupport;
 * implementations of clean return a reordered chain or throw SSLPeerUnverifiedException.
 */
package tls.cert;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

import platform.PlatformSupport;

public abstract class CertificateChainCleaner {
    public static CertificateChainCleaner forTrustManager(X509TrustManager trustManager) {
        return PlatformSupport.get().buildCertificateChainCleaner(trustManager);
    }

    /**
     * Returns a cleaned up and reordered certificate chain.
     */
    public abstract List clean(List chain, String hostname) throws SSLPeerUnverifiedException;
}
