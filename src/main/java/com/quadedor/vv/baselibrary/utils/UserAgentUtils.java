package com.quadedor.vv.baselibrary.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The domains the module's web pages may come from (the "ugc_domain_list" config, comma separated)
 * and whether a web page of the module is showing. A URL is valid when it is http(s) and its host
 * is one of the domains or below one; it is trusted while a page is showing and it is valid.
 */
public final class UserAgentUtils {

    private static volatile List<String> domainList = Collections.emptyList();
    private static volatile boolean active;

    private UserAgentUtils() {
    }

    /** Nothing to prepare: the domain list arrives with the host config. */
    public static void init() {
    }

    public static void setActive(boolean isActive) {
        active = isActive;
    }

    public static void setDomainList(String value) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            for (String domain : value.split(",")) {
                domain = domain.trim();
                if (!domain.isEmpty()) {
                    list.add(domain);
                }
            }
        }
        domainList = Collections.unmodifiableList(list);
    }

    public static List<String> getDomainList(String url) {
        return domainList;
    }

    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        for (String domain : domainList) {
            if (host.equalsIgnoreCase(domain) || host.toLowerCase().endsWith("." + domain.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTrustedUrl(String url) {
        return active && isValidUrl(url);
    }

    /** The device's HTTP user agent, the one the module's requests send. */
    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }
}
