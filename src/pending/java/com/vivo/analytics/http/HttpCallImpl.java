/*
 * Runs one HTTP request over HttpURLConnection and turns the outcome into an HttpResponse or an
 * HttpException. execute checks the network through the optional NetworkChecker, passes POST
 * bodies through compressAndEncrypt, appends query parameters, and then uses configureConnection
 * and applyRequestMethod to open the connection and send the request. Responses with a body are
 * read through ConnectionInputStream and readStream, which share one static byte-array pool, and
 * are decoded using the charset from the flattened Content-Type header. Failures are reported
 * through a RequestStatsTracker event and rethrown as HttpException. The connection is
 * disconnected either in execute's finally block or when the body stream is closed.
 */
package com.vivo.analytics.http;

import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.analytics.core.exception.HttpException;
import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.internal.traffic.TrafficStats;
import com.vivo.analytics.internal.report.net.RequestStatsTracker;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

final class HttpCallImpl {
    private static final String LOG_TAG = "HttpCallImpl";
    /**
     * Bodies larger than 2 MiB (2097152 bytes) are only reported as too large, and they are still
     * compressed and sent.
     */
    private static final long MAX_COMPRESS_SIZE = 2 * 1024 * 1024;
    /**
     * Used when the Content-Type header has no charset parameter.
     */
    private static final String DEFAULT_CHARSET = "ISO-8859-1";
    private static final int HTTP_CONTINUE = 100;
    /**
     * Static, so every instance shares it: readStream takes its read buffers from this pool and
     * grows its output from it.
     */
    private static final PooledByteArrayOutputStream.ByteArrayPool BUFFER_POOL =
            new PooledByteArrayOutputStream.ByteArrayPool(8 * 1024);

    @NonNull
    private final HttpRequest request;
    /**
     * May be null, and then execute does no network checks, uses -1 as the net type and skips
     * compression and encryption even when the request asks for them.
     */
    private NetworkChecker networkChecker;
    private final SSLSocketFactory sslSocketFactory;
    private final HostnameVerifier hostnameVerifier;
    /**
     * Passed to every RequestStatsTracker.obtain call made by this instance.
     */
    private final boolean reportEnabled;

    HttpCallImpl(@NonNull HttpRequest request, NetworkChecker networkChecker,
                 SSLSocketFactory sslSocketFactory, HostnameVerifier verifier, boolean reportEnabled) {
        this.request = request;
        this.networkChecker = networkChecker;
        this.sslSocketFactory = sslSocketFactory;
        this.hostnameVerifier = verifier;
        this.reportEnabled = reportEnabled;
    }

    public HttpResponse execute() throws HttpException {
        String url = this.request.getUrl();
        StringBuilder netLog = new StringBuilder("perform request url");
        netLog.append(url);
        if (networkChecker != null && !networkChecker.isNetworkAvailable()) {
            throw HttpException.noNetwork(url);
        }
        // Stored in the response and in every stats event, so callers see -1 when no checker was
        // given.
        final int curNetType = networkChecker != null ? networkChecker.getNetType() : -1;
        // Requests that skip the network policy also skip the allowed-type check here and are left
        // out of traffic counting later.
        if (!this.request.skipNetworkPolicy()) {
            if (networkChecker != null && !networkChecker.isNetTypeAllowed(this.request.getAllowedNetTypes(), curNetType)) {
                throw HttpException.noMatchNetType(url);
            }
        }
        long start = System.currentTimeMillis();
        long startElapsedRealtime = SystemClock.elapsedRealtime();
        // Obtained before the try block so that every failure path below can report on it.
        RequestStatsTracker.RequestStatsEvent statsEvent = RequestStatsTracker.obtain(this.request, this.reportEnabled);
        int responseCode = -1;
        // Once the body is being read, the response stream owns the connection
        boolean keepConnection = false;
        HttpURLConnection connection = null;
        byte[] body = null;
        try {
            // Method code 1 is POST, as in applyRequestMethod, so only POST bodies are transformed
            // and sent.
            if (this.request.getMethod() == 1) {
                byte[] originBody = this.request.getBody();
                // 加密处理
                body = compressAndEncrypt(this.request, originBody);
                // A null result for a non-null input is reported as a length failure with 0 as the
                // new length.
                if (originBody != null && body == null) {
                    throw HttpException.encryptBodyLengthFailed(url, originBody.length, 0);
                }
                if (body != null) {
                    // Added before getParamString runs, so the transformed length goes into the
                    // query; a body compressed and encrypted to 320 bytes adds len=320.
                    this.request.putParam("len", String.valueOf(body.length));
                }
            }

            String paramString = request.getParamString();
            if (!TextUtils.isEmpty(paramString)) {
                url += url.contains("?") ? "&" :"?";
                url += paramString;
            }
            final URL parsed = new URL(url);
            connection = configureConnection(parsed, this.request);
            String ip = "";
            // The DNS lookup serves only the log line, and a failed lookup leaves ip empty without
            // stopping the request.
            if (Logger.isVerbose()) {
                try {
                    InetAddress address = InetAddress.getByName(parsed.getHost());
                    ip = address != null ? address.getHostAddress() : "";
                } catch (Exception e) {
                    if (Logger.DEBUG) {
                        Logger.error(LOG_TAG, "exception: " + e.getMessage());
                    }
                }
            }
            netLog.append(" request url:").append(url)
                    .append(", ip:").append(ip)
                    .append(", sequence:").append(this.request.getSequence());
            Map<String, String> headers = this.request.getHeaders();
            netLog.append(" header.");
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();
                // Caller headers are set before applyRequestMethod, so writeBody keeps an explicit
                // Content-Type rather than replacing it.
                connection.setRequestProperty(name, value);
                netLog.append(name).append("->").append(value).append(" ");
            }
            applyRequestMethod(connection, this.request, body);
            // This call performs the exchange, and for POST the body has already been written by
            // applyRequestMethod.
            responseCode = connection.getResponseCode();
            // Turned into an IOException so that the IOException branch handles it with
            // responseCode still -1.
            if (responseCode == -1) {
                throw new IOException("Could not retrieve response code from url:" + url);
            }
            Map<String, String> responseHeaders = flattenHeaders(connection.getHeaderFields());
            final byte[] rawBody;
            //  对204,304,1xx类型状态码不再解析Body内容
            if (!hasResponseBody(this.request.getMethod(), responseCode)) {
                String responseContent = "";
                if (Logger.DEBUG) {
                    Logger.debug(LOG_TAG, netLog.toString());
                }
                // Some responses such as 204s do not have content.
                int uploadFlow = body != null ? body.length : 0;
                return HttpResponse.create(responseCode, responseContent, responseHeaders, curNetType, uploadFlow, 0);
            } else {
                // Set before reading, so the finally block leaves the connection open; readStream
                // closes the ConnectionInputStream, and that close disconnects, even when reading
                // throws.
                keepConnection = true;
                rawBody = readStream(new ConnectionInputStream(connection), connection.getContentLength());
            }
            String responseContent = "";
            if (rawBody != null) {
                try {
                    // A charset name the platform does not support falls back to the platform
                    // default instead of failing the request.
                    responseContent = new String(rawBody, getCharset(responseHeaders));
                } catch (UnsupportedEncodingException ignored) {
                    responseContent = new String(rawBody, Charset.defaultCharset());
                }
            }

            int uploadFlow = body != null ? body.length : 0;
            int downloadFlow = rawBody.length;
            HttpResponse response = HttpResponse.create(responseCode, responseContent,
                    responseHeaders, curNetType, uploadFlow, downloadFlow);
            // Failures are reported only for requests with a report event id, and a failed
            // response is still returned to the caller, not thrown.
            if (!TextUtils.isEmpty(this.request.getReportEventId())) {
                if (!response.isSuccessful()) {
                    statsEvent.withFailedResponse(curNetType, responseCode, responseContent).report();
                }
            }
            // The net type is read again here because it may have changed during the request. Only
            // the upload size is counted.
            if (!TextUtils.isEmpty(responseContent)) {
                TrafficStats traffic = this.request.getTrafficStats();
                if (traffic != null) {
                    // Traffic is only counted for requests under network policy that are not on Wi-Fi
                    if (!this.request.skipNetworkPolicy()
                            && (networkChecker != null ? networkChecker.getNetType() : curNetType) != ConnectivityManager.TYPE_WIFI) {
                        boolean result = traffic.count(this.request.getTrafficOwner(), this.request.getTrafficType(),
                                uploadFlow, this.request.getTrafficFlag());
                        netLog.append("traffic stats count of result:").append(result);
                    }
                }
            }
            if (Logger.DEBUG) {
                Logger.debug(LOG_TAG, netLog.toString());
            }
            return response;
        } catch (IOException e) {
            // The code stays -1 if the failure came before a response, and it is 2xx if reading
            // the body failed, so both are reported as exceptions. Other codes, such as a 404
            // whose error body could not be read, are reported as HTTP errors.
            final long time = SystemClock.elapsedRealtime() - startElapsedRealtime;
            // 针对异常码上报的错误情况, -1也需要处理
            if (isSuccessCode(responseCode) || responseCode == -1) {
                statsEvent.withException(curNetType, e, start, time).report();
                throw HttpException.requestHttpFailed(url, time, e);
            } else {
                statsEvent.withHttpError(curNetType, responseCode, e, start, time).report();
                throw HttpException.errorHttpCode(url, responseCode, time, e);
            }
        } catch (Throwable e) {
            final long time = SystemClock.elapsedRealtime() - startElapsedRealtime;
            statsEvent.withException(curNetType, e, start, time).report();
            throw HttpException.requestHttpThrowError(url, time, e);
        } finally {
            // Skipped once the body stream owns the connection, so that it is not disconnected
            // twice.
            if (!keepConnection && connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * True for 200 through 299.
     */
    private static boolean isSuccessCode(int responseCode) {
        return responseCode >= HttpURLConnection.HTTP_OK && responseCode < HttpURLConnection.HTTP_MULT_CHOICE;
    }

    /**
     * False for 1xx, 204 and 304. For example, 101 gives false, while 200 and 404 give true.
     */
    private static boolean hasResponseBody(int method, int responseCode) {
        return !(HTTP_CONTINUE <= responseCode && responseCode < HttpURLConnection.HTTP_OK)
                && responseCode != HttpURLConnection.HTTP_NO_CONTENT
                && responseCode != HttpURLConnection.HTTP_NOT_MODIFIED;
    }

    /**
     * Ties the connection's lifetime to the body stream. The disconnect runs in finally, so it
     * happens even when closing the underlying stream throws.
     */
    static class ConnectionInputStream extends FilterInputStream {
        private final HttpURLConnection connection;

        ConnectionInputStream(HttpURLConnection connection) {
            super(getResponseStream(connection));
            this.connection = connection;
        }

        @Override
        public void close() throws IOException {
            // Disconnect the connection when this InputStream is closed.
            try {
                super.close();
            } finally {
                connection.disconnect();
            }
        }
    }

    /**
     * getInputStream throws for error statuses such as 404, so the error stream is used instead.
     * If that is null too, an empty stream gives zero bytes and empty content.
     */
    private static InputStream getResponseStream(HttpURLConnection connection) {
        InputStream stream;
        try {
            stream = connection.getInputStream();
        } catch (IOException e) {
            stream = connection.getErrorStream();
            if (stream == null) {
                stream = new ByteArrayInputStream(new byte[0]);
            }
        }
        return stream;
    }

    /**
     * A POST with a null body writes no output at all.
     */
    private void writeBodyIfPresent(HttpURLConnection connection, HttpRequest request, byte[] body) throws IOException {
        if (body != null) {
            writeBody(connection, request, body);
        }
    }

    /**
     * setDoOutput has to come before getOutputStream. The request's content type is used only when
     * the caller's headers lack the exact key "Content-Type", and closing the stream pushes the
     * bytes out.
     */
    private void writeBody(HttpURLConnection connection, HttpRequest request, byte[] body) throws IOException {
        connection.setDoOutput(true);
        if (!connection.getRequestProperties().containsKey("Content-Type")) {
            connection.setRequestProperty("Content-Type", request.getContentType());
        }

        final DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        out.write(body);
        out.close();
    }

    public static String getCharset(Map<String, String> headers) {
        return getCharsetOrDefault(headers, DEFAULT_CHARSET);
    }

    /**
     * Compresses first and then encrypts, each only when the request asks for it and a checker
     * exists. A null body comes back unchanged, with no stats and no log. Either step's exception
     * is reported and rethrown as its own HttpException.
     */
    private byte[] compressAndEncrypt(HttpRequest request, byte[] requestBody) throws HttpException {
        String url = request.getUrl();
        StringBuilder netLog = new StringBuilder();
        netLog.append("compressAndEncrypt:").append(url);
        if (requestBody != null) {
            netLog.append(" origin size: ").append(requestBody.length);
        }
        if (requestBody != null) {
            //原始数据上报
            RequestStatsTracker.RequestStatsEvent statsEvent = RequestStatsTracker.obtain(request, reportEnabled);
            // Only reported, and the body is still processed.
            if (requestBody.length > MAX_COMPRESS_SIZE) {
                statsEvent.withBodyTooLarge(requestBody.length).report();
            }
            // startTime is set only under DEBUG, and netLog is only written under DEBUG, so the
            // elapsed times mean something only there.
            long startTime = 0L;
            if (request.isCompress() && networkChecker != null) {
                if (Logger.DEBUG) {
                    startTime = SystemClock.elapsedRealtime();
                }
                try {
                    requestBody = networkChecker.compress(requestBody);
                } catch (IOException e) {
                    statsEvent.withError(e).report();
                    throw HttpException.compressBodyFailed(url, e);
                }
                netLog.append(" compress size: ");
                netLog.append(requestBody != null ? requestBody.length : -1);
                netLog.append(", use:")
                        .append(SystemClock.elapsedRealtime() - startTime)
                        .append("ms");
            }
            // Despite its name, originSize holds the compressed length here and the encrypted
            // length after encryption.
            int originSize = requestBody != null ? requestBody.length : 0;
            int compressSize = originSize;
            if (request.isEncrypt() && networkChecker != null) {
                byte[] body = requestBody;
                if (Logger.DEBUG) {
                    startTime = SystemClock.elapsedRealtime();
                }
                try {
                    requestBody = networkChecker.encrypt(body);
                } catch (Exception e) {
                    statsEvent.withError(e).report();
                    throw HttpException.encryptBodyFailed(url, e);
                }
                originSize = requestBody != null ? requestBody.length : 0;
                // Encrypted output must be at least as long as its input. For example, 320 bytes
                // encrypted to 336 passes, while 300 throws encryptBodyLengthFailed(url, 320,
                // 300). The check is skipped when the input length is 0.
                if (compressSize > 0) {
                    if (originSize <= 0 || originSize < compressSize) {
                        statsEvent.withEncryptLengthMismatch(compressSize, originSize).report();
                        throw HttpException.encryptBodyLengthFailed(url, compressSize, originSize);
                    }
                }
                netLog.append(" encrypt size:").append(requestBody != null ? requestBody.length : -1);
                netLog.append(", use:")
                        .append(SystemClock.elapsedRealtime() - startTime)
                        .append("ms");
            }
            if (Logger.DEBUG) {
                Logger.debug(LOG_TAG, netLog.toString());
            }
        }
        return requestBody;
    }

    /**
     * contentLength sizes the output at the start and is -1 when the server sent no length. The
     * finally block closes the stream (for ConnectionInputStream this disconnects), logs close
     * errors without throwing them, and returns the buffer to the pool.
     */
    private byte[] readStream(InputStream in, int contentLength) throws IOException {
        PooledByteArrayOutputStream output = new PooledByteArrayOutputStream(BUFFER_POOL, contentLength);
        byte[] buffer = null;
        try {
            buffer = BUFFER_POOL.acquire(1024);
            int count;
            while ((count = in.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            return output.toByteArray();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                Logger.error(LOG_TAG, "Error occurred when closing InputStream");
            }
            BUFFER_POOL.release(buffer);
            output.close();
        }
    }

    /**
     * The long timeouts are cast to int. Caches are off, so every call goes to the network. A
     * custom socket factory and hostname verifier are applied only for https and only when they
     * were given.
     */
    private HttpURLConnection configureConnection(URL url, HttpRequest request) throws IOException {
        HttpURLConnection connection = createConnection(url);
        int timeoutMs = (int) request.getConnectTimeout();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout((int) request.getReadTimeout());
        connection.setUseCaches(false);
        connection.setDoInput(true);
        // use caller-provided custom SslSocketFactory, if any, for HTTPS
        if ("https".equals(url.getProtocol())) {
            if (this.sslSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(this.sslSocketFactory);
            }
            if(this.hostnameVerifier != null) {
                ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
            }
        }
        return connection;
    }

    /**
     * Copies the process-wide follow-redirects setting onto this connection. Being protected, it
     * can be overridden to supply another connection.
     */
    protected HttpURLConnection createConnection(URL url) throws IOException {
        URLConnection urlConnection = url.openConnection();
        HttpURLConnection connection = (HttpURLConnection) urlConnection;
        boolean redirect = HttpURLConnection.getFollowRedirects();
        connection.setInstanceFollowRedirects(redirect);
        return connection;
    }

    /**
     * Code 0 is GET and code 1 is POST. Any other code throws IllegalStateException, which execute
     * reports and wraps through its Throwable branch.
     */
    void applyRequestMethod(HttpURLConnection connection, HttpRequest request, byte[] requestBody) throws IOException {
        switch (request.getMethod()) {
            case 0:
                connection.setRequestMethod("GET");
                break;
            case 1:
                connection.setRequestMethod("POST");
                writeBodyIfPresent(connection, request, requestBody);
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * Entries with a null key, which HttpURLConnection uses for the status line, are dropped. When
     * a header has several values the last one wins, so Set-Cookie [a, b] becomes b. Keys keep
     * their case, so later lookups are case-sensitive.
     */
    static Map<String, String> flattenHeaders(Map<String, List<String>> headers) {
        Map<String, String> result = new HashMap<>(headers.size());
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if (header.getKey() != null) {
                for (String value : header.getValue()) {
                    result.put(header.getKey(), value);
                }
            }
        }

        return result;
    }

    /**
     * Skips the media type before the first ';', then trims each parameter and splits it on '='.
     * The first exact "charset" name wins, and its value is returned as written. For example,
     * "text/html; charset=UTF-8" gives "UTF-8", while "Charset=utf-8" or a bare "charset=" falls
     * through to the default.
     */
    public static String getCharsetOrDefault(Map<String, String> headers, String defaultCharset) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";", 0);
            for (int i = 1; i < params.length; i++) {
                final String[] pair = params[i].trim().split("=", 0);
                if (pair.length == 2 && pair[0].equals("charset")) {
                    return pair[1];
                }
            }
        }
        return defaultCharset;
    }
}
