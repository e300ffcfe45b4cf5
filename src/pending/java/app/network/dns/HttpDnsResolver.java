/*
 * Turns a host name into InetAddress objects through the net.selrenix HTTP-DNS lookup, gated by
 * the provider value in the shared HttpDnsConfig.
 */
package app.network.dns;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import network.capture.DnsEventReporter;

public class HttpDnsResolver {
    public List resolve(String str, DnsEventReporter dnsEventReporter) throws UnknownHostException {
        RequestConfig config = HttpDnsConfig.getInstance().getConfig();
        if (config == null) {
            throw new UnknownHostException("config is null " + str);
        }
        List<InetAddress> arrayList = new ArrayList<>();

        // Only provider 1, the stored default, uses HTTP-DNS. Any other value returns null rather
        // than an empty list, so callers must handle both.
        if (config.pageSize != 1) {
            return null;
        }
        net.selrenix.HttpDnsResolver httpDnsResolver = new net.selrenix.HttpDnsResolver();
        String[] lookupAddresses = httpDnsResolver.lookupAddresses(str, dnsEventReporter);
        if (lookupAddresses == null) {
            throw new UnknownHostException("httpDns unable to resolve host " + str);
        }
        // Empty strings are skipped. One address that InetAddress.getByName cannot parse aborts
        // the whole result with UnknownHostException, even when the other addresses are valid.
        for (int i = 0; i < lookupAddresses.length; i++) {
            try {
                if (!TextUtils.isEmpty(lookupAddresses[i])) {
                    arrayList.add(InetAddress.getByName(lookupAddresses[i]));
                }
            } catch (UnknownHostException e) {
                throw new UnknownHostException("httpDns unable to reslove host " + str);
            }
        }
        // The result can be empty when every returned string was empty.
        return arrayList;
    }
}
