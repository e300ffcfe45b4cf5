package app.network.dns;

import android.text.TextUtils;

import java.util.HashMap;

import util.HashUtils;
import util.Logger;

/**
 * Signs queries for HTTP-DNS requests; signatures are cached per host until they expire.
 */
public abstract class HttpDnsSigner {
    private static final HashMap signCache = new HashMap();

    /**
     * Returns null when hashing fails or gives an empty result. Access to the cache map is
     * synchronized on the map.
     */
    public static SignResult sign(String secretKey, String hostname) {
        // The signed time is 21600 seconds (6 hours) past the current time in seconds.
        long epoch = System.currentTimeMillis() / 1000 + 21600;
        // The cache is keyed by host alone, so a different secret key for the same host still
        // returns the earlier signature until it expires.
        SignResult cached;
        synchronized (signCache) {
            cached = (SignResult) signCache.get(hostname);
        }
        if (cached != null) {
            if (!cached.isExpired()) {
                return cached;
            }
        }

        SignResult result = null;
        try {
            StringBuilder raw = new StringBuilder();
            raw.append(hostname);
            raw.append("-");
            raw.append(secretKey);
            raw.append("-");
            raw.append(epoch);
            String md5 = HashUtils.md5(raw.toString());
            if (!TextUtils.isEmpty(md5)) {
                result = new SignResult(epoch, hostname, md5);
                synchronized (signCache) {
                    signCache.put(hostname, result);
                }
            }
        } catch (Throwable th) {
            Logger.exception("HttpDnsSign", th);
        }
        return result;
    }
}
