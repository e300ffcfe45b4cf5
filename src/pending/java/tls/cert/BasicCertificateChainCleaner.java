package tls.cert;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * A certificate chain cleaner that uses a set of trust roots to construct the valid chain.
 */
public final class BasicCertificateChainCleaner extends CertificateChainCleaner {
    // The maximum number of signers in a chain.
    private static final int MAX_SIGNERS = 9;

    /**
     * The trust store consulted for trusted issuers at each step of the walk.
     */
    private final TrustRootIndex trustRootIndex;

    public BasicCertificateChainCleaner(TrustRootIndex trustRootIndex) {
        this.trustRootIndex = trustRootIndex;
    }

    /**
     * The issuer DN must equal the signer's subject DN before the signature is checked. Any
     * verification failure counts as not signed.
     */
    private boolean signedBy(X509Certificate toVerify, X509Certificate signingCert) {
        if (!toVerify.getIssuerDN().equals(signingCert.getSubjectDN())) {
            return false;
        }
        try {
            toVerify.verify(signingCert.getPublicKey());
            return true;
        } catch (GeneralSecurityException verifyFailed) {
            return false;
        }
    }

    /**
     * Returns a cleaned chain for {@code chain}. This method throws if the complete chain to a
     * trusted CA certificate cannot be built.
     */
    @Override
    public List clean(List chain, String hostname) throws SSLPeerUnverifiedException {
        // The queue holds the certificates not yet used. result starts with the first certificate,
        // the leaf. An empty chain makes removeFirst throw NoSuchElementException.
        Deque queue = new ArrayDeque(chain);
        List result = new ArrayList();
        result.add(queue.removeFirst());
        boolean foundTrustedCertificate = false;

        // Each pass adds at most one signer. After MAX_SIGNERS (9) passes without reaching a
        // self-signed trusted root, the chain is rejected as too long.
        for (int c = 0; c < MAX_SIGNERS; c++) {
            X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);

            // If this cert has been signed by a trusted cert, use that. Add the trusted certificate to
            // the end of the chain unless it's already present. (That would happen if the first
            // certificate in the chain is itself self-signed and it's signed by a common CA.
            X509Certificate trustedCert = trustRootIndex.findTrustedIssuer(toVerify);
            if (trustedCert != null) {
                // A lone leaf that is itself the trusted certificate is not added a second time.
                if (result.size() > 1 || !toVerify.equals(trustedCert)) {
                    result.add(trustedCert);
                }
                if (signedBy(trustedCert, trustedCert)) {
                    return result; // The self-signed cert is a root CA. Done!
                }
                // A trusted certificate that is not self-signed lets the walk continue toward its
                // own issuer. If no further signer turns up, the result ending at it is returned.
                foundTrustedCertificate = true;
                continue;
            }

            // Find a certificate in the chain that the last cert in the result has signed.
            boolean foundCertInChain = false;
            // The order of the presented chain does not matter. The signer found is removed, so it
            // cannot be used twice.
            for (Iterator i = queue.iterator(); i.hasNext();) {
                X509Certificate signingCert = (X509Certificate) i.next();
                if (signedBy(toVerify, signingCert)) {
                    i.remove();
                    result.add(signingCert);
                    foundCertInChain = true;
                    break;
                }
            }
            if (foundCertInChain) {
                continue;
            }

            // No valid signer in the chain.
            if (!foundTrustedCertificate) {
                throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
            }
            return result;
        }
        throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
    }

    /**
     * Equality and hashCode depend only on the trust root index.
     */
    @Override public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        return other instanceof BasicCertificateChainCleaner
                && ((BasicCertificateChainCleaner) other).trustRootIndex.equals(trustRootIndex);
    }

    @Override public int hashCode() {
        return trustRootIndex.hashCode();
    }
}
