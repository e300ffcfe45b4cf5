package tls.cert;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/**
 * A basic trust root index that uses an in-memory collection of CA Certificates. The {@link
 * #findTrustedIssuer(X509Certificate)} implementation here is slow, iterating through the
 * certificates with the issuer's subject and verifying the signature against each of them.
 */
public final class BasicTrustRootIndex implements TrustRootIndex {
    /**
     * Maps each subject X500Principal to the set of CA certificates with that subject, kept in
     * insertion order.
     */
    private final Map trustedCerts = new LinkedHashMap();

    public BasicTrustRootIndex(X509Certificate... caCerts) {
        for (X509Certificate caCert : caCerts) {
            X500Principal subject = caCert.getSubjectX500Principal();

            // Note that there can be several certificates with the same subject.
            Set subjectCaCerts = (Set) trustedCerts.get(subject);
            if (subjectCaCerts == null) {
                // Most subjects have a single certificate, so each set starts at capacity 1.
                subjectCaCerts = new LinkedHashSet(1);
                trustedCerts.put(subject, subjectCaCerts);
            }
            subjectCaCerts.add(caCert);
        }
    }

    /**
     * Looks up CAs by the cert's issuer name. Returns the first one whose public key verifies the
     * cert's signature, or null if none does. Verification errors of any kind are skipped.
     */
    @Override public X509Certificate findTrustedIssuer(X509Certificate cert) {
        X500Principal issuer = cert.getIssuerX500Principal();

        Set subjectCaCerts = (Set) trustedCerts.get(issuer);
        if (subjectCaCerts == null) return null;

        for (X509Certificate caCert : (Set<X509Certificate>) subjectCaCerts) {
            PublicKey publicKey = caCert.getPublicKey();
            try {
                cert.verify(publicKey);
                return caCert;
            } catch (Exception ignored) {
            }
        }

        return null;
    }

    /**
     * Two indexes are equal when they hold the same subject-to-certificates map.
     */
    @Override public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        return other instanceof BasicTrustRootIndex
                && ((BasicTrustRootIndex) other).trustedCerts.equals(trustedCerts);
    }

    @Override public int hashCode() {
        return trustedCerts.hashCode();
    }
}
