/*
 * Checks that a TLS peer's leaf certificate covers the requested host. verify takes the first peer
 * certificate from the session, and verifyHost picks a path. An IP literal is compared against the
 * IP-address alternative names. Any other host is lowercased and matched against the DNS-name
 * entries by matchesDnsName, which allows one leading wildcard label. getSubjectAltNames reads the
 * alternative names and filters them by their numeric general-name type.
 */
package tls.cert;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import net.HostUtils;

/** Verifies a host name against the subject alternative names of the peer certificate. */
public final class HostnameMatcher implements HostnameVerifier {
    public static final HostnameMatcher INSTANCE = new HostnameMatcher();

    private HostnameMatcher() {
    }

    /**
     * IP-address names (type 7) come before DNS names (type 2) in the result; either part may be
     * empty.
     */
    public static List getAllSubjectAltNames(X509Certificate certificate) {
        List altIpaNames = getSubjectAltNames(certificate, 7);
        List altDnsNames = getSubjectAltNames(certificate, 2);
        List result = new ArrayList(altIpaNames.size() + altDnsNames.size());
        result.addAll(altIpaNames);
        result.addAll(altDnsNames);
        return result;
    }

    private static List getSubjectAltNames(X509Certificate certificate, int type) {
        List result = new ArrayList();
        try {
            Collection entries = certificate.getSubjectAlternativeNames();
            // A certificate with no alternative-name extension, or one that fails to parse, yields
            // an empty list, so verification then fails.
            if (entries == null) {
                return Collections.emptyList();
            }
            for (Iterator i = entries.iterator(); i.hasNext();) {
                List entry = (List) i.next();
                // Entries are type and value pairs; short entries, typeless entries and entries of
                // other types are skipped.
                if (entry == null || entry.size() < 2) {
                    continue;
                }
                Integer altNameType = (Integer) entry.get(0);
                if (altNameType == null) {
                    continue;
                }
                if (altNameType.intValue() != type) {
                    continue;
                }
                String altName = (String) entry.get(1);
                if (altName != null) {
                    result.add(altName);
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    private boolean verifyDnsName(String host, X509Certificate certificate) {
        // Only the host is lowercased here; matchesDnsName lowercases the pattern itself.
        host = host.toLowerCase(Locale.US);
        List altNames = getSubjectAltNames(certificate, 2);
        for (Iterator i = altNames.iterator(); i.hasNext();) {
            if (matchesDnsName(host, (String) i.next())) {
                return true;
            }
        }
        return false;
    }

    private boolean verifyIpAddress(String host, X509Certificate certificate) {
        List altNames = getSubjectAltNames(certificate, 7);
        for (int i = 0, size = altNames.size(); i < size; i++) {
            // Plain case-insensitive string comparison, with no parsing of the address form.
            if (host.equalsIgnoreCase((String) altNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean verifyHost(String host, X509Certificate certificate) {
        return HostUtils.isIpAddress(host) ? verifyIpAddress(host, certificate) : verifyDnsName(host, certificate);
    }

    public boolean matchesDnsName(String cn, String pattern) {
        // An empty name, a leading dot or a trailing double dot in either argument gives false.
        if (cn != null && cn.length() != 0 && !cn.startsWith(".") && !cn.endsWith("..")) {
            if (pattern != null && pattern.length() != 0 && !pattern.startsWith(".") && !pattern.endsWith("..")) {
                // A trailing dot is appended to both names, so absolute and relative forms compare
                // equal.
                if (!cn.endsWith(".")) {
                    cn = cn + '.';
                }
                if (!pattern.endsWith(".")) {
                    pattern = pattern + '.';
                }
                pattern = pattern.toLowerCase(Locale.US);
                int firstWildcardIndex;
                if (!pattern.contains("*")) {
                    return cn.equals(pattern);
                } else if (pattern.startsWith("*.") && pattern.indexOf(42, 1) == -1) {
                    if (cn.length() < pattern.length()) {
                        return false;
                    } else if ("*.".equals(pattern)) {
                        return false;
                    } else {
                        String suffix = pattern.substring(1);
                        if (!cn.endsWith(suffix)) {
                            return false;
                        } else {
                            // Example: cn api.shop.test. and pattern *.shop.test. give suffix
                            // .shop.test. of 11 chars and an index of 14 - 11 = 3, with no dot
                            // before index 3, so the result is true. For x.api.shop.test. the
                            // index is 5 and there is a dot at 1, so the result is false.
                            firstWildcardIndex = cn.length() - suffix.length();
                            // 46 is the '.' character, so the wildcard must cover exactly one
                            // label.
                            return firstWildcardIndex <= 0 || cn.lastIndexOf(46, firstWildcardIndex - 1) == -1;
                        }
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            Certificate[] certificates = session.getPeerCertificates();
            // Index 0 is the peer's own certificate; an SSLException, for example for an
            // unverified peer, gives false.
            return this.verifyHost(host, (X509Certificate) certificates[0]);
        } catch (SSLException e) {
            return false;
        }
    }
}
