/*
 * Appends a parameter map to a base URL as a query string and keeps a process-wide override
 * version, -1 unless set.
 */
package com.vivo.v5.common.core;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>
 * UrlBuilder 参数构建工具类
 * <p>
 */

public final class UrlBuilder {
    public static void setOverrideVersion(int overrideVersion) {
        sOverrideVersion = overrideVersion;
    }

    /*
     *  未设置则默认值为 -1
     */
    public static int sOverrideVersion = -1;

    public static int getOverrideVersion() {
        return sOverrideVersion;
    }

    protected static String buildUrl(String baseUrl, Map<String, Object> params) {

        StringBuilder url = new StringBuilder(baseUrl);

        StringBuilder param = new StringBuilder();
        try {
            Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                String key = entry.getKey().trim();
                // Values pass through String.valueOf and URL encoding, so numbers become text and
                // null becomes the text null; keys are only trimmed.
                String value = URLEncoder.encode(String.valueOf(entry.getValue()));
                param.append("&").append(key).append("=").append(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first & becomes ?, e.g. {code=BC0001} gives base?code=BC0001; an empty map leaves
        // the base unchanged.
        return url.append(param.toString().replaceFirst("&", "?")).toString();
    }
}
