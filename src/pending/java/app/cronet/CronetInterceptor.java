/*
 * Runs OkHttp requests over a Cronet connection and turns the result into an OkHttp Response.
 * intercept gathers the call, its RequestRecord and a fresh RequestMetricsCollector, and arms a
 * call-timeout timer. It then hands control to executeRequest, which configures the connection,
 * sends headers and body, and builds the response through buildResponse, negotiateProtocol and
 * buildHeaders. The connection, streams, record, timeout reason and latest response are instance
 * fields shared by executeRequest, the Cronet callbacks, the timer task and cancel2.
 */
package app.cronet;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Headers;
import com.vivo.network.okhttp3.Interceptor;
import com.vivo.network.okhttp3.MediaType;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Protocol;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.RequestBody;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.ResponseBody;

import app.config3.NetConfig;

import body.ResponseBodyDefaults;

import network.capture.RequestRecord;

import util.Logger;

import interceptor.InterceptorChainImpl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okio.Buffer;

import org.chromium.net.CronetEngine;
import org.chromium.net.RequestFinishedInfo;
import org.chromium.net.urlconnection.CronetHttpURLConnection;
import org.chromium.vivo.CronetDataReceivedCallback;

public class CronetInterceptor implements Interceptor {
    private final OkHttpClient client;
    private RequestMetricsCollector metricsCollector;
    private CronetHttpURLConnection connection;
    private InputStream inputStream;
    private OutputStream outputStream;
    private Call call;
    private RequestRecord requestRecord;
    /**
     * Only the timer task sets this to "socketTimeOut"; executeRequest and cancel2 check it so
     * they report a timeout instead of the raw exception or reason.
     */
    private String timeoutReason = "";
    /**
     * Latest response built so far; the Cronet report callback reads this field, so it passes on
     * whatever stage of the response exists when Cronet reports.
     */
    private Response response;

    public CronetInterceptor(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Copies connection headers into OkHttp Headers and skips content-encoding. Each value list is
     * printed with List.toString and its brackets are stripped, so a list holding "a" and "b"
     * becomes the single value "a, b". An entry whose key or value makes the check or the add
     * throw is logged and skipped, and the rest are still copied.
     */
    private Headers buildHeaders(Map<String, List<String>> httpUrlConnHeaders) {
        Headers.Builder headerBuilder = new Headers.Builder();
        for (Map.Entry<String, List<String>> header: httpUrlConnHeaders.entrySet()) {
            try {
                if (header.getKey().equalsIgnoreCase("content-encoding")) {
                    continue;
                }
                String headerString = header.getValue().toString().trim();
                if (headerString.startsWith("[") && headerString.endsWith("]")) {
                    String headerValue =
                            headerString.substring(1,
                                    headerString.length() - 1);
                    headerBuilder.add(header.getKey(), headerValue);
                } else {
                    headerBuilder.add(header.getKey(), header.getValue().toString());
                }
            } catch (Exception e) {
                Logger.e("CronetInterceptor", "Invalid HTTP header/value: "
                        + header.getKey() + header.getValue());
            }
        }
        return headerBuilder.build();
    }

    /**
     * Runs the request over Cronet and maps the result to an OkHttp Response. The timer is
     * cancelled on every exit path.
     */
    private Response executeRequest(
            final Request request, CronetEngine CronetEngine, Timer timer) throws IOException {
        Response.Builder builder = new Response.Builder()
                .sentRequestAtMillis(System.currentTimeMillis())
                .request(request)
                .protocol(Protocol.HTTP_1_0);
        // A placeholder with code 0 and an empty message exists before the connection does, so the
        // report callback has a response to pass on even if the request fails early.
        response = builder.code(0)
                .message("").build();

        try {
            URL url = new URL(request.url().toString());
            CronetDataReceivedCallback callback = new CronetDataReceivedCallback() {
                @Override
                public void onCronetDownloadData(
                        long downloadDuration
                        , long downloadReadDuration
                        , long downloadSize
                        , long readCompleteTimeStamp
                        , IOException ioException) {
                    metricsCollector.onDownloadData(downloadDuration
                            , downloadReadDuration, downloadSize, readCompleteTimeStamp, ioException);
                }

                @Override
                public void onCronetReportData(RequestFinishedInfo requestInfo) {
                    metricsCollector.onRequestFinished(request, response, requestInfo);;
                }
            };
            connection = new CronetHttpURLConnection(url, CronetEngine, callback);
            connection.setInstanceFollowRedirects(client.followRedirects());
            connection.setReadTimeout(client.readTimeoutMillis());
            connection.setRequestMethod(request.method());
            // The call is read as a NetConfig; a strict config gives the connection a unique key,
            // which is its host or, when the host is empty, its hash code.
            NetConfig netConfig = call;
            if (netConfig != null && netConfig.isStrict()) {
                String key = netConfig.getHost().isEmpty() ? String.valueOf(netConfig.hashCode())
                        : netConfig.getHost();
                connection.setRequestUniqueKey(key);
            }
            // Request properties must be added before connect, because an HttpURLConnection
            // rejects them once connected.
            addRequestHeaders(request);
            RequestBody body = request.body();
            connection.setDoOutput(body != null);
            // A body with zero length is not sent, although output is still enabled for any
            // non-null body.
            if (body != null && body.contentLength() != 0) {
                // The whole body is buffered first so its exact length can be declared for
                // fixed-length streaming before connect.
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                byte[] requestBody = buffer.readByteArray();
                connection.setFixedLengthStreamingMode(requestBody.length);
                connection.connect();

                outputStream = connection.getOutputStream();
                outputStream.write(requestBody);
                outputStream.flush();
                outputStream.close();
            } else {
                connection.connect();
            }

            response = buildResponse(response, connection);
            String contentType = connection.getHeaderField("content-type");
            MediaType mediaType = null;
            if (contentType != null) {
                mediaType = MediaType.parse(contentType);
            }

            int code = connection.getResponseCode();
            int contentLength = connection.getContentLength();
            requestRecord.responseCode(code);
            // For codes 300 to 303 the body gets the media type and reported length but no stream,
            // and the timer is stopped before returning.
            if (code == HttpURLConnection.HTTP_MULT_CHOICE
                || code == HttpURLConnection.HTTP_MOVED_PERM
                || code == HttpURLConnection.HTTP_MOVED_TEMP
                || code == HttpURLConnection.HTTP_SEE_OTHER) {
                response = response.newBuilder()
                        .body(ResponseBody.r(mediaType
                                , contentLength
                                , ResponseBodyDefaults.DEFAULT
                                , null))
                        .build();
                timer.cancel();
                return response;
            } else if (code >= HttpURLConnection.HTTP_BAD_REQUEST) {
                // Codes 400 and above read the error stream and other codes the normal input
                // stream; the stream stays open inside the returned body.
                inputStream = connection.getErrorStream();
            } else {
                inputStream = connection.getInputStream();
            }
            response = response.newBuilder()
                    .body(ResponseBody.r(mediaType, contentLength, ResponseBodyDefaults.DEFAULT, inputStream))
                    .build();
        } catch (IOException e) {
            // On failure the connection and any open streams are released and the timer is
            // stopped. A timeout set by the timer replaces the caught exception with one whose
            // message is "socketTimeOut", and either message goes into the request record.
            if (null != connection) connection.disconnect();
            if (null != inputStream) inputStream.close();
            if (null != outputStream) outputStream.close();
            timer.cancel();
            if("socketTimeOut".equals(timeoutReason)){
                requestRecord.requestExceptionInfo("socketTimeOut");
                throw new IOException("socketTimeOut");
            }
            requestRecord.requestExceptionInfo(e.toString());
            throw e;
        }
        timer.cancel();
        return response;
    }

    /**
     * Matches substrings in the order quic, spdy, h2, 1.1: "h2" gives HTTP_2, "http/1.1" gives
     * HTTP_1_1, and an unmatched string falls back to HTTP_1_0.
     */
    private Protocol negotiateProtocol(CronetHttpURLConnection connection) throws IOException {
        String negotiated = connection.getNegotiatedProtocol().toLowerCase();
        if (negotiated.contains("quic")) {
            return Protocol.QUIC;
        }
        if (negotiated.contains("spdy")) {
            return Protocol.SPDY_3;
        }
        if (negotiated.contains("h2")) {
            return Protocol.HTTP_2;
        }
        if (negotiated.contains("1.1")) {
            return Protocol.HTTP_1_1;
        }
        return Protocol.HTTP_1_0;
    }

    /**
     * Copies the given response, adding the receive time, protocol, status, message and headers
     * from the connection, and records the protocol name.
     */
    private Response buildResponse(
            final Response response, CronetHttpURLConnection connection) throws IOException {
        Protocol protocol = negotiateProtocol(connection);
        Headers headers = buildHeaders(connection.getHeaderFields());
        requestRecord.protocolName(protocol.toString());
        return response
                .newBuilder()
                .receivedResponseAtMillis(System.currentTimeMillis())
                .protocol(protocol)
                .code(connection.getResponseCode())
                .message(connection.getResponseMessage())
                .headers(headers)
                .build();
    }

    /**
     * Headers are added one name/value pair at a time, so repeated names keep every value; the
     * body's content type is added as Content-Type when it is set.
     */
    private void addRequestHeaders(Request request) {
        Headers headers = request.headers();
        for (int i = 0; i < headers.size(); i++) {
            connection.addRequestProperty(headers.name(i), headers.value(i));
        }
        RequestBody body = request.body();
        if (body != null && body.contentType() != null) {
            connection.addRequestProperty("Content-Type", body.contentType().toString());
        }
    }

    /**
     * Aborts the current request from outside by disconnecting and closing both streams; close
     * failures are printed, not thrown. After a timeout the logged reason is "socketTimeOut"
     * whatever was passed in.
     */
    public void cancel2(String reason){
        if("socketTimeOut".equals(timeoutReason)) {
            reason = "socketTimeOut";
        }
        if(null != connection) {
            Logger.e("CronetInterceptor", "the reason of cancel = " + reason);
            connection.disconnect();
        }
        if (null != inputStream) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (null != outputStream) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The cast requires an InterceptorChainImpl, which supplies the call and request record
        // that the collector and executeRequest rely on.
        InterceptorChainImpl interceptorChain = (InterceptorChainImpl) chain;
        call = interceptorChain.call();
        requestRecord = interceptorChain.requestRecord();
        metricsCollector =
                new RequestMetricsCollector(client, call, requestRecord);
        final Request request = chain.request();
        Logger.e("CronetInterceptor", "the request has enter cronet intercept");

        // A timer is created for each request but is scheduled only when a call timeout is set. On
        // expiry it marks the timeout and cancels the OkHttp call; the bare cancel() resolves to
        // the TimerTask's own method.
        Timer timer = new Timer();
        if (client.callTimeoutMillis() > 0) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timeoutReason = "socketTimeOut";
                    chain.call().cancel();
                    cancel();
                }
            }, client.callTimeoutMillis());
        }

        return executeRequest(request, client.e(), timer);
    }
}
