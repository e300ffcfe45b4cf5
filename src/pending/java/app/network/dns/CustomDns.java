/*
 * Resolves host names for the HTTP client through a fixed sequence of sources and tags the
 * request's trace with a numeric type for the path taken. lookup() first checks the
 * guaranteed-config mode, then the per-network cache, then the config-first path, and finally a
 * strategy chosen by the HTTP-DNS enable setting. That strategy uses system DNS, HTTP DNS, or one
 * with the other as fallback. Each attempt records its outcome through a DnsEventReporter, and
 * successful results are cached by host and network type when the cache time is positive.
 */
package app.network.dns;

import android.text.TextUtils;

import com.vivo.network.okhttp3.Dns;
import com.vivo.network.okhttp3.d_2;
import com.vivo.network.okhttp3.o_2;

import network.capture.DnsEventReporter;
import dalrelor.DalreLorStrategyManager;
import util.Logger;
import util.NetworkTypeMonitor;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class CustomDns {
    /**
     * Runs a system lookup off the calling thread after a config-first answer, so the cache is
     * filled for later requests. Failures are ignored.
     */
    private class DnsPrefetchThread extends Thread {
        String hostName;

        public DnsPrefetchThread(String str) {
            this.hostName = str;
        }

        @Override
        public void run() {
            try {
                List addresses = Dns.SYSTEM.lookup(this.hostName);
                // Nothing is cached when the cache time is zero or negative, which matches
                // lookup() skipping the cache in that case.
                if (addresses == null || addresses.isEmpty() || HttpDnsConfig.getInstance().getCacheTimeMillis() <= 0) {
                    return;
                }
                CustomDns.this.putCache(this.hostName, addresses, null);
            } catch (UnknownHostException e) {
            }
        }
    }

    /**
     * Reports one event per call: failure when the resolver throws or returns nothing, success
     * otherwise. Both failure cases end as UnknownHostException, so callers can catch that to fall
     * back.
     */
    private List resolveByHttpDns(String str, d_2 networkRequest, o_2 dnsTrace) throws UnknownHostException {
        Long startTime = Long.valueOf(System.currentTimeMillis());
        DnsEventReporter dnsEventReporter = new DnsEventReporter();
        List addresses;
        try {
            addresses = new HttpDnsResolver().resolve(str, dnsEventReporter);
        } catch (UnknownHostException e) {
            dnsEventReporter.reportHttpLookup(networkRequest, dnsTrace, startTime.longValue(), System.currentTimeMillis(), "http", false, str, null, e.toString());
            throw e;
        }
        if (addresses == null || addresses.isEmpty()) {
            dnsEventReporter.reportHttpLookup(networkRequest, dnsTrace, startTime.longValue(), System.currentTimeMillis(), "http", false, str, null, "addresses is empty");
            throw new UnknownHostException("http dns returned no addresses for " + str);
        }
        dnsEventReporter.reportHttpLookup(networkRequest, dnsTrace, startTime.longValue(), System.currentTimeMillis(), "http", true, str, addresses, "");
        return addresses;
    }

    /**
     * Picks one entry at random from the configured strategy list for the host. With preferPop
     * true, the pop addresses are returned alone when there are any. Otherwise, for example with
     * preferPop false, the result is the pop addresses followed by the picked entry's addresses.
     * Returns null when the host has no strategy.
     */
    private List resolveFromConfig(String str, boolean preferPop) {
        ArrayList<String> strategy = DalreLorStrategyManager.getInstance().getStrategy(str);
        if (strategy == null || strategy.isEmpty()) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        String str2 = strategy.get(new Random().nextInt(strategy.size()));
        try {
            try {
                if (HttpDnsConfig.getInstance().isPopAccelerationEnabled()) {
                    String popIp = HttpDnsConfig.getInstance().getPopIp();
                    if (!TextUtils.isEmpty(popIp)) {
                        arrayList.addAll(Arrays.asList(InetAddress.getAllByName(popIp)));
                    }
                }
                if (arrayList.isEmpty() || !preferPop) {
                    arrayList.addAll(Arrays.asList(InetAddress.getAllByName(str2)));
                }
                return arrayList;
            } catch (NullPointerException e) {
                UnknownHostException unknownHostException = new UnknownHostException("Broken system behaviour for dns lookup of " + str + "because of the direct IP or pop IP.");
                unknownHostException.initCause(e);
                throw unknownHostException;
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    private List resolveByLocalDns(String str, d_2 networkRequest, o_2 dnsTrace) throws UnknownHostException {
        DnsEventReporter dnsEventReporter = new DnsEventReporter();
        Long startTime = Long.valueOf(System.currentTimeMillis());
        List addresses;
        try {
            addresses = Dns.SYSTEM.lookup(str);
        } catch (UnknownHostException e) {
            dnsEventReporter.reportLookup(networkRequest, dnsTrace, startTime.longValue(), System.currentTimeMillis(), "local", false, str, null, e.toString());
            throw e;
        }
        if (addresses == null || addresses.isEmpty()) {
            dnsEventReporter.reportLookup(networkRequest, dnsTrace, startTime.longValue(), System.currentTimeMillis(), "local", false, str, null, "address empty");
            throw new UnknownHostException("local dns returned no addresses for " + str);
        }
        // A complete answer is rejected when it contains any configured hijack address. The
        // failure is reported with the addresses so the bad answer is recorded.
        if (HttpDnsConfig.getInstance().containsHijackIp(addresses)) {
            dnsEventReporter.reportLookup(networkRequest, dnsTrace, startTime.longValue(), System.currentTimeMillis(), "local", false, str, addresses, "local dns has been hijacked");
            throw new UnknownHostException(str + " local dns has been hijacked.");
        }
        dnsEventReporter.reportLookup(networkRequest, dnsTrace, startTime.longValue(), System.currentTimeMillis(), "local", true, str, addresses, "");
        return addresses;
    }

    /**
     * Returns null, so lookup() moves on, unless the request allows config-first, the request
     * checks C() and P() are both false and the global config-first switch is on. A config answer
     * is returned as-is and not cached; the prefetch thread caches a system DNS answer instead.
     */
    private List tryDalreLorFirst(String str, d_2 networkRequest, o_2 dnsTrace) {
        List fromConfig;
        DnsEventReporter dnsEventReporter = new DnsEventReporter();
        if (!networkRequest.isUseDalreLorFirst() || networkRequest.C() || networkRequest.P() || !HttpDnsConfig.getInstance().isDalreLorFirst()) {
            fromConfig = null;
        } else {
            dnsTrace.setDnsType(6);
            fromConfig = resolveFromConfig(str, true);
            if (fromConfig != null && !fromConfig.isEmpty()) {
                new DnsPrefetchThread(str).start();
                dnsEventReporter.reportDalreLor(networkRequest, dnsTrace, "ip direct first", true, str, fromConfig, "");
            }
        }
        return fromConfig;
    }

    /**
     * Used when the request's Q() is true. It bypasses the cache and every DNS query, so a host
     * with no strategy entry fails with no other fallback.
     */
    private List resolveDalreLorGuaranteed(String str, d_2 networkRequest, o_2 dnsTrace) throws UnknownHostException {
        DnsEventReporter dnsEventReporter = new DnsEventReporter();
        dnsTrace.setDnsType(7);
        List fromConfig = resolveFromConfig(str, false);
        if (fromConfig != null && !fromConfig.isEmpty()) {
            dnsEventReporter.reportDalreLor(networkRequest, dnsTrace, "ip direct guaranteed", true, str, fromConfig, "");
            return fromConfig;
        }
        throw new UnknownHostException("ip direct guaranteed: no corresponding address in the online configuration for " + str);
    }

    /**
     * Checked in order: HTTP DNS off (0), blacklisted host (4) and a request whose u() is false
     * (5) all use system DNS. After that, mode 1 tries system DNS first with HTTP DNS as fallback,
     * mode 2 tries HTTP DNS first with system DNS as fallback, and any other mode uses system DNS
     * alone.
     */
    private List resolveByStrategy(String str, d_2 networkRequest, o_2 dnsTrace) throws UnknownHostException {
        if (HttpDnsConfig.getInstance().getHttpDnsEnable() == 0) {
            dnsTrace.setDnsType(0);
            return resolveByLocalDns(str, networkRequest, dnsTrace);
        }
        if (HttpDnsConfig.getInstance().isBlackListed(str)) {
            dnsTrace.setDnsType(4);
            return resolveByLocalDns(str, networkRequest, dnsTrace);
        }
        if (!networkRequest.u()) {
            dnsTrace.setDnsType(5);
            return resolveByLocalDns(str, networkRequest, dnsTrace);
        }
        int httpDnsEnable = HttpDnsConfig.getInstance().getHttpDnsEnable();
        if (httpDnsEnable == 1) {
            return resolveByHttpOrLocal(str, networkRequest, dnsTrace);
        }
        if (httpDnsEnable != 2) {
            dnsTrace.setDnsType(0);
            return resolveByLocalDns(str, networkRequest, dnsTrace);
        }
        return resolveByLocalOrHttp(str, networkRequest, dnsTrace);
    }

    /**
     * Valid only while the stored value is still in the future. With a 60000 ms cache time and a
     * save at t=1000, the value is 61000, so a check at 60999 passes and one at 61000 fails.
     */
    private boolean isCacheValid(HostCacheEntry hostCacheEntry) {
        return System.currentTimeMillis() - hostCacheEntry.getTtl() < 0;
    }

    /**
     * Keeps only the first address together with the current network type, so a later cache hit
     * returns a single address even when several were resolved.
     */
    private void putCache(String str, List<InetAddress> list, d_2 networkRequest) {
        if (list.size() <= 0) {
            return;
        }
        String[] strArr = {list.get(0).getHostAddress()};
        int networkType = NetworkTypeMonitor.getInstance().getNetworkType();
        long expireTime = System.currentTimeMillis() + HttpDnsConfig.getInstance().getCacheTimeMillis();
        HostCacheEntry hostCacheEntry = new HostCacheEntry(str, networkType, strArr, expireTime);
        HostCacheStore.getInstance().saveEntry(hostCacheEntry);
    }

    /**
     * When F() is true only system DNS is tried, and its error is replaced by a generic
     * UnknownHostException. Otherwise HTTP DNS goes first and any failure falls back to system
     * DNS, whose exception reaches the caller.
     */
    private List resolveByLocalOrHttp(String str, d_2 networkRequest, o_2 dnsTrace) throws UnknownHostException {
        if (networkRequest.F()) {
            try {
                dnsTrace.setDnsType(2);
                return resolveByLocalDns(str, networkRequest, dnsTrace);
            } catch (IOException e) {
                throw new UnknownHostException("returned no addresses for " + str);
            }
        }
        try {
            dnsTrace.setDnsType(3);
            return resolveByHttpDns(str, networkRequest, dnsTrace);
        } catch (IOException e2) {
            dnsTrace.setDnsType(2);
            return resolveByLocalDns(str, networkRequest, dnsTrace);
        }
    }

    /**
     * When y() is true only HTTP DNS is tried. Otherwise system DNS goes first, including its
     * hijack check, and any UnknownHostException falls back to HTTP DNS. Either path's final
     * failure becomes a generic UnknownHostException.
     */
    private List resolveByHttpOrLocal(String str, d_2 networkRequest, o_2 dnsTrace) throws UnknownHostException {
        if (networkRequest.y()) {
            try {
                dnsTrace.setDnsType(1);
                return resolveByHttpDns(str, networkRequest, dnsTrace);
            } catch (IOException e) {
                throw new UnknownHostException("returned no addresses for " + str);
            }
        }
        try {
            dnsTrace.setDnsType(0);
            return resolveByLocalDns(str, networkRequest, dnsTrace);
        } catch (UnknownHostException e2) {
            try {
                dnsTrace.setDnsType(1);
                return resolveByHttpDns(str, networkRequest, dnsTrace);
            } catch (IOException e3) {
                throw new UnknownHostException("returned no addresses for " + str);
            }
        }
    }

    /**
     * Returns null on a miss, on an expired entry (which is also removed from the store) or when
     * any stored address fails to parse. If every stored string is empty, it returns an empty
     * list, which lookup() treats as a miss.
     */
    public List getFromCache(String str, o_2 dnsTrace, d_2 networkRequest) {
        DnsEventReporter dnsEventReporter = new DnsEventReporter();
        Long startTime = Long.valueOf(System.currentTimeMillis());
        int networkType = NetworkTypeMonitor.getInstance().getNetworkType();
        HostCacheEntry entry = HostCacheStore.getInstance().getEntry(str, networkType);
        ArrayList arrayList = new ArrayList();
        if (entry == null || !isCacheValid(entry)) {
            if (entry == null) {
                dnsEventReporter.reportLookup(networkRequest, dnsTrace, startTime.longValue(), System.currentTimeMillis(), "cache", false, str, null, "cache null");
            } else {
                dnsEventReporter.reportLookup(networkRequest, dnsTrace, startTime.longValue(), System.currentTimeMillis(), "cache", false, str, null, "cache unAvailable");
                HostCacheStore.getInstance().removeEntry(entry.getHost(), entry.getNetworkType());
            }
            return null;
        }
        String[] ips = entry.getIps();
        for (int i = 0; i < ips.length; i++) {
            try {
                if (!TextUtils.isEmpty(ips[i])) {
                    // The stored values are IP literals, so getByName parses them without sending
                    // a DNS query.
                    arrayList.add(InetAddress.getByName(ips[i]));
                }
            } catch (UnknownHostException e) {
                Logger.e("CustomDns", e.toString());
                dnsEventReporter.reportLookup(networkRequest, dnsTrace, startTime.longValue(), System.currentTimeMillis(), "cache", false, str, null, e.toString());
                return null;
            }
        }
        dnsEventReporter.reportLookup(networkRequest, dnsTrace, startTime.longValue(), System.currentTimeMillis(), "cache", true, str, arrayList, "");
        return arrayList;
    }

    public List lookup(String str, d_2 networkRequest) throws UnknownHostException {
        o_2 dnsTrace = networkRequest.L();
        // Guaranteed-config mode is checked before the cache, so an earlier cached answer for the
        // host is ignored.
        if (networkRequest.Q()) {
            return resolveDalreLorGuaranteed(str, networkRequest, dnsTrace);
        }
        // A cache time of zero or less turns off both reading here and writing below.
        List fromCache = HttpDnsConfig.getInstance().getCacheTimeMillis() > 0 ? getFromCache(str, dnsTrace, networkRequest) : null;
        if (fromCache == null || fromCache.isEmpty()) {
            dnsTrace.isDnsFromCache(false);
            List listTryDalreLorFirst = tryDalreLorFirst(str, networkRequest, dnsTrace);
            if (listTryDalreLorFirst != null && !listTryDalreLorFirst.isEmpty()) {
                return listTryDalreLorFirst;
            }
            // Exceptions from the strategy reach the caller, and nothing is cached for that host.
            List resolved = resolveByStrategy(str, networkRequest, dnsTrace);
            if (resolved != null && !resolved.isEmpty() && HttpDnsConfig.getInstance().getCacheTimeMillis() > 0) {
                putCache(str, resolved, networkRequest);
            }
            return resolved;
        }
        // Marks the trace as a cache hit so the type set on earlier paths doesn't leak into this
        // request's record.
        dnsTrace.setDnsType(-1);
        dnsTrace.isDnsFromCache(true);
        return fromCache;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
