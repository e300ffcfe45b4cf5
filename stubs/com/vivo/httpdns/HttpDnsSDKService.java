package com.vivo.httpdns;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Stand-in for the phone maker's HTTP DNS library, which asks the maker's DNS servers over HTTP
 * for a host's addresses. Those servers can't be had here, so a host is resolved by this
 * machine's own resolver; the country is not used.
 */
public final class HttpDnsSDKService {
    private static volatile ConfigOptions options;

    private HttpDnsSDKService() {
    }

    public static void init(Context context, ConfigOptions configOptions) {
        if (context == null || configOptions == null) {
            throw new IllegalArgumentException("context and options are required");
        }
        options = configOptions;
    }

    /** The host's addresses; null before init or when the host does not resolve. */
    public static String[] getIpsByHostSync(String host, String country) {
        if (options == null || host == null || host.isEmpty()) {
            return null;
        }
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            String[] ips = new String[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                ips[i] = addresses[i].getHostAddress();
            }
            return ips;
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
