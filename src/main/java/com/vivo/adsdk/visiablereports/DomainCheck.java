/*
 * Decides whether URLs point at hosts that fall under a list of allowed domain suffixes. Each URL
 * first has a few characters that java.net.URI rejects percent-encoded; it is then parsed, and its
 * host is matched by dot-aligned suffix against each list entry. The array overload applies the
 * single-URL check to each element, while the list overload first requires a scheme prefix from
 * protocolList. Any URISyntaxException escapes and aborts the whole batch.
 */
package com.vivo.adsdk.visiablereports;

import android.text.TextUtils;

import com.vivo.adsdk.common.util.VADLog;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;

public class DomainCheck {
    /**
     * 有效二级与顶级域名最少字符数
     */
    private static int MIN_VALID_DOMAIN_LEN = 2;

    /**
     * Characters replaced by their percent escapes before parsing; '%' is in the set too, so an
     * already-escaped "%20" becomes "%2520".
     */
    private static final HashMap<Character, String> specialChars = new HashMap<>();
    static {
        specialChars.put('|', "%7C");
        specialChars.put('>', "%3E");
        specialChars.put('<', "%3C");
        specialChars.put('%', "%25");
        specialChars.put('{', "%7B");
        specialChars.put('}', "%7D");
        specialChars.put('^', "%5E");
        specialChars.put('`', "%60");
        specialChars.put(' ', "%20");
    }


    /**
     * 判断不同域名是否合法
     * @param netloc 传入需要判断域名
     * @param subDomainList 域名指纹
     * @return 字符串对应是否返回布尔值true false
     */
    public static boolean checkDomain(String netloc, List<String> subDomainList) throws URISyntaxException  {
        // 检测URL合法性，netloc目的地址 domainSet 域名指纹
        final String encoded = replaceSpecialChar(netloc);
        final URI uri = new URI(encoded);
        final String host = uri.getHost();
        // A URI without an authority, such as "example.com/ad" with no scheme, has a null host and
        // fails here.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // 重点是拼上".",作为避免Url中的子串与域名指纹匹配,例如 www.baidu.coma
        final String newHost = "." + host;
        for (String domain : subDomainList) {
            // Entries are dot-prefixed, so "example.com" and ".example.com" behave alike; host
            // "ad.example.com" becomes ".ad.example.com", which ends with ".example.com" (true)
            // but not with ".ple.com" (false).
            if (!domain.startsWith(".")) {
                domain = "." + domain;
            }
            // An empty entry turns into ".", of length 1, and is skipped; without this check it
            // would match every host.
            if (newHost.endsWith(domain) && domain.length() >= MIN_VALID_DOMAIN_LEN) {
                return true;
            }
        }

        return false;
    }


    /**
     * 循环逐个检测域名合法性
     *
     *
     */
    public static boolean[] checkDomain(String[] urls, List<String> subDomainList) throws URISyntaxException {
        boolean[] booleans = new boolean[urls.length];
        for (int i = 0; i < urls.length; i++) {
            booleans[i] = DomainCheck.checkDomain(urls[i], subDomainList);
        }
        return booleans;
    }

    /**
     * 判断不同域名、完成不同协议头是否合法
     *
     *
     */
    public static boolean[] checkDomain(List<String> urls, List<String> subDomainList, List<String> protocolList) throws URISyntaxException {
        boolean[] booleans = new boolean[urls.size()];
        boolean[] checkUrl = new boolean[urls.size()];
        for (int i = 0; i < urls.size(); i++) {
            // An empty URL only logs and leaves checkUrl[i] false, so its result is false; a null
            // element throws on toString.
            if (TextUtils.isEmpty(urls.get(i).toString())) {
                VADLog.e("Empty_Domain", "输入的第"+ (i+1) + "个域名为空");
            } else {
                for (int j = 0; j < protocolList.size(); j++) {
                    // The URL passes if it starts with any listed prefix; an empty protocolList
                    // leaves every URL false.
                    if (!urls.get(i).startsWith(protocolList.get(j))) {
                        //循环判断协议
                        checkUrl[i] = false;
                    } else {
                        checkUrl[i] = true;
                        break;
                    }
                }
            }

            if (checkUrl[i]) {
                final String encoded = replaceSpecialChar(urls.get(i));
                final URI uri = new URI(encoded);
                final String host = uri.getHost();
                // A missing or empty host leaves the result false and skips the suffix loop.
                if (TextUtils.isEmpty(host)) {
                    booleans[i] = false;
                    continue;
                }
                // 拼上“.” 防止匹配了子串
                final String newHost = "." + host;
                for (String domain : subDomainList) {
                    if (!domain.startsWith(".")) {
                        domain = "." + domain;
                    }
                    // Unlike the single-URL method, this loop does not stop at the first match,
                    // but a later miss never resets booleans[i], so the result is the same.
                    if (newHost.endsWith(domain) && domain.length() >= MIN_VALID_DOMAIN_LEN) {
                        booleans[i] = true;
                    }
                }

            } else {
                booleans[i] = false;
            }

        }

        return booleans;
    }

    private static String replaceSpecialChar(String url) {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0;  i < url.length(); i++) {
            final char c = url.charAt(i);
            if (DomainCheck.specialChars.containsKey(c)) {
                builder.append(DomainCheck.specialChars.get(c));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

}
