/*
 * Parses a raw HTTP request read from a local socket into its method, target URL, protocol,
 * lower-cased headers and a single byte range, and also builds requests for the proxy to hand out.
 * The target carries the real URL and a JSON-serialized RequestInfo joined by the "$PROXY$"
 * marker. parseUrl splits them on the way in and toUrlString joins them on the way out, so the two
 * must stay symmetrical. create fills the RequestInfo headers and extras, then signs the unique
 * key through TokenSigner and stores the result as "auth". The constructor is private, so
 * instances come only from parse, fromUrl or create.
 */
package com.vivo.popcorn.proxy;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.proxy.auth.TokenSigner;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class HttpRequest {
    private static final Pattern RANGE_PATTERN = Pattern.compile("[B,b]ytes=(\\d*)-");
    private String method;
    private String url;
    private String protocol;
    /**
     * Starts as an empty RequestInfo, so a request whose target lacks the marker still has extras
     * to read.
     */
    private RequestInfo info = new RequestInfo();
    private Map<String, String> headers = new HashMap<String, String>();
    /**
     * Both range fields stay 0 when there is no Range header or it is rejected.
     */
    private long rangeStart;
    private long rangeEnd;

    /**
     * Reads the request line, then header lines up to the first blank line. Any exception is only
     * printed, so the caller gets whatever was filled in before the failure.
     */
    public static HttpRequest parse(InputStream stream) {
        HttpRequest request = new HttpRequest();
        InputStreamReader streamReader = new InputStreamReader(stream);
        BufferedReader reader = new BufferedReader(streamReader);
        try {
            String str = reader.readLine();
            // An empty first line or end of stream returns a request with method, url and protocol
            // all null.
            if (TextUtils.isEmpty(str)) {
                return request;
            }
            StringTokenizer tokenizer = new StringTokenizer(str);
            if (tokenizer.hasMoreTokens()) {
                request.method = tokenizer.nextToken();
            }
            if (tokenizer.hasMoreTokens()) {
                String url = tokenizer.nextToken().substring(1);
                request.parseUrl(URLDecoder.decode(url));
            }
            if (tokenizer.hasMoreTokens()) {
                request.protocol = tokenizer.nextToken().trim();
            } else {
                request.protocol = "HTTP/1.1";
            }
            while (true) {
                str = reader.readLine();
                // readLine gives null at end of stream, and isEmpty treats that the same as the
                // blank line that ends the headers.
                if (TextUtils.isEmpty(str)) {
                    break;
                }
                // Split at the first colon only, so values holding a port or URL stay whole.
                String[] parts = str.split(":", 2);
                if ((parts != null) && (parts.length == 2)) {
                    // Names are lower-cased so lookups such as "range" ignore case. A repeated
                    // header keeps only its last value.
                    String name = parts[0].toLowerCase();
                    String value = parts[1].trim();
                    request.headers.put(name, value);
                }
            }

            // Only a header holding exactly one range is applied. A negative start or several
            // ranges throw, and the catch below only prints, which leaves both range fields at 0.
            String range = (String) request.headers.get("range");
            if (!TextUtils.isEmpty(range)) {
                StringReader rangeReader = new StringReader(range);
                RangeHeader rangeHeader = RangeHeader.parse(rangeReader);
                rangeReader.close();
                if ((rangeHeader != null) && (rangeHeader.getRanges().size() == 1)) {
                    RangeHeader.ByteRange byteRange = (RangeHeader.ByteRange) rangeHeader.getRanges()
                            .get(0);
                    if (byteRange.getStart() < 0L) {
                        throw new IllegalArgumentException("range start must >= 0,this:");
                    }
                    request.rangeStart = byteRange.getStart();
                    request.rangeEnd = byteRange.getEnd();
                    return request;
                }
                throw new IllegalArgumentException("server not support multi range");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    private void parseUrl(String src) {
        // The split limit of 2 keeps any later "$PROXY$" inside the JSON part.
        String[] arr = src.split("\\$PROXY\\$", 2);
        if ((arr != null) && (arr.length == 2)) {
            this.url = arr[0];
            // Gson rebuilds extras with its own generic types, so a number stored as an Integer by
            // create reads back as a Double.
            this.info = ((RequestInfo) Utils.gson().fromJson(arr[1],
                    new TypeToken<RequestInfo>() {
                    }.getType()));
        } else {
            this.info = new RequestInfo();
            this.url = src;
        }
    }

    /**
     * headers and params are copied into RequestInfo, never kept by reference. Either may be null
     * or empty.
     */
    public static HttpRequest create(String appId, String url,
                                     Map<String, String> headers, Map<String, Object> params) {
        HttpRequest request = new HttpRequest();
        request.url = url;
        request.info = new RequestInfo();
        if ((headers != null) && (!headers.isEmpty())) {
            request.info.headers.putAll(headers);
        }
        if ((params != null) && (!params.isEmpty())) {
            request.info.extras.putAll(params);
        }
        // Signs whatever params supplied under "unique_key". "auth" is added only when the signer
        // returns a non-empty string.
        String auth = TokenSigner.getInstance()
                .sign(RequestParams.getUniqueKey(request));
        if (!TextUtils.isEmpty(auth)) {
            request.info.extras.put("auth", auth);
        }
        // appId is always put, even when null, so a request from create never has empty info and
        // always gets the "$PROXY$" suffix.
        request.info.extras.put("appId", appId);
        return request;
    }

    public long getRangeEnd() {
        return this.rangeEnd;
    }

    /**
     * Unlike parse, neither strips a leading slash nor URL-decodes the input before splitting.
     */
    public static HttpRequest fromUrl(String url) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.parseUrl(url);
        return httpRequest;
    }

    private HttpRequest() {
    }

    public RequestInfo getInfo() {
        return this.info;
    }

    public long getRangeStart() {
        return this.rangeStart;
    }

    public String toUrlString() {
        if (TextUtils.isEmpty(this.url)) {
            return this.url;
        }

        StringBuilder builder = new StringBuilder(this.url);
        if (!this.info.isEmpty()) {
            builder.append("$PROXY$");
            builder.append(Utils.gson().toJson(this.info));
        }
        return builder.toString();
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * The JSON form of the request's extra data. The SerializedName keys must match on both sides
     * of the "$PROXY$" round trip.
     */
    public static final class RequestInfo {
        @SerializedName("headers")
        private Map<String, String> headers = new HashMap<String, String>();
        @SerializedName("extras")
        private Map<String, Object> extras = new HashMap<String, Object>();

        private RequestInfo() {
        }

        public boolean isEmpty() {
            return (this.extras.isEmpty()) && (this.headers.isEmpty());
        }

        public Map<String, Object> getExtras() {
            return this.extras;
        }
    }
}
