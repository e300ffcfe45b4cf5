package com.vivo.popcorn.io.netutil;

import android.text.TextUtils;

import com.vivo.popcorn.base.log.Logger;
import com.vivo.popcorn.io.SourceResponse;
import com.vivo.popcorn.io.ValuePair;
import com.vivo.popcorn.io.http.HttpDataSpec;
import com.vivo.popcorn.io.okhttp.SessionRegistry;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetUtils2 {

    /**
     * Matches a full "bytes start-end/total" Content-Range only; "*" or an unknown total does not
     * match and is ignored.
     */
    private static final Pattern RANGE_PATTERN = Pattern.compile("^bytes (\\d+)-(\\d+)/(\\d+)$");

    public static SourceResponse openConnection(HttpDataSpec dataSpec) {
        return SessionRegistry.open(dataSpec);
    }

    /**
     * Appends params as name=encodedValue pairs joined by "&", after "?" (or "&" when the url
     * already has a query); pairs with an empty name or value are skipped, and the url comes back
     * unchanged when nothing is added.
     */
    public static String appendQuery(String url, Iterable<ValuePair> params) {
        if (!TextUtils.isEmpty(url) && params != null && params.iterator() != null
                && params.iterator().hasNext()) {
            StringBuilder sb = new StringBuilder();
            for (ValuePair param : params) {
                String key = param.name();
                String val = param.value();
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val)) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(key).append('=').append(URLEncoder.encode(val));
            }
            if (!TextUtils.isEmpty(sb)) {
                url = url + (url.contains("?") ? "&" : "?") + sb.toString();
            }
        }
        return url;
    }

    /**
     * Returns the Content-Length reported by {@code response}. If the response does not specify a
     * length, the
     * value of the "Content-Range" response header is returned. The two values are expected to be
     * consistent.
     *
     * @param response The response whose content length is to be returned.
     * @return The response's content length.
     */
    public static long contentLength(SourceResponse response) {
        long contentLength = -1;
        String contentLengthHeader = response.getHeader("content-length");
        if (!TextUtils.isEmpty(contentLengthHeader)) {
            try {
                contentLength = Long.parseLong(contentLengthHeader);
            } catch (NumberFormatException e) {
                Logger.error("ConnProvider",
                        "Unexpected Content-Length [" + contentLengthHeader + "]");
            }
        }
        String contentRangeHeader = response.getHeader("content-range");
        if (!TextUtils.isEmpty(contentRangeHeader)) {
            Matcher matcher = RANGE_PATTERN.matcher(contentRangeHeader);
            if (matcher.find()) {
                try {
                    long contentLengthFromRange =
                            Long.parseLong(matcher.group(2)) - Long.parseLong(matcher.group(1)) + 1;
                    if (contentLength < 0) {
                        // Attempt to infer contentLength from the content-range header.
                        contentLength = contentLengthFromRange;
                    } else if (contentLength != contentLengthFromRange) {
                        // If there is a discrepancy between the Content-Length and Content-Range
                        // headers, assume
                        // that the one that corresponds to the largest length is correct.
                        Logger.warn("ConnProvider",
                                "Inconsistent headers [" + contentLengthHeader + "] ["
                                        + contentRangeHeader + "]");
                        contentLength = Math.max(contentLength, contentLengthFromRange);
                    }
                } catch (NumberFormatException e) {
                    Logger.error("ConnProvider",
                            "Unexpected Content-Range [" + contentRangeHeader + "]");
                }
            }
        }
        return contentLength;
    }

    /**
     * Returns the total after "/", e.g. 1000 for "bytes 100-199/1000", or -1 if it is missing or
     * malformed.
     */
    public static long totalLengthFromRange(String contentRange) {
        if (!TextUtils.isEmpty(contentRange)) {
            Matcher matcher = RANGE_PATTERN.matcher(contentRange);
            if (matcher.find()) {
                try {
                    return Long.parseLong(matcher.group(3));
                } catch (NumberFormatException e) {
                    Logger.error("ConnProvider", "Unexpected Content-Range [" + contentRange + "]");
                }
            }
        }
        return -1;
    }

    public static long totalLength(SourceResponse response) {
        return totalLengthFromRange(response.getHeader("content-range"));
    }
}
