/*
 * Turns Cronet's per-request timing report into capture data on the request record and, when
 * capture is enabled, hands it to the response reporter. onRequestFinished derives connect, TLS,
 * DNS and response timings and fills the record's request-info builder. onDownloadData adds
 * download size and timing fields to the request-info JSON. Both return at once when no record was
 * supplied.
 */
package app.cronet;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.Response;

import util.NetworkInfoProvider;

import network.capture.CaptureRequestInfo;
import network.capture.RequestRecord;
import network.capture.ResponseReporter;

import java.io.IOException;

import org.chromium.net.RequestFinishedInfo;
import org.json.JSONException;
import org.json.JSONObject;

/** Collects information for each request being made. */
public class RequestMetricsCollector {
    private final OkHttpClient client;
    private Call call;
    private RequestRecord requestRecord;

    public RequestMetricsCollector(OkHttpClient client, Call call, RequestRecord requestRecord) {
        this.client = client;
        this.call = call;
        this.requestRecord = requestRecord;
    }

    public void onRequestFinished(Request request, Response response, RequestFinishedInfo requestInfo) {
        if (requestInfo == null || requestRecord == null) {
            return;
        }
        requestRecord.isUseCronet(true);
        requestRecord.proxyType("DIRECT");
        RequestFinishedInfo.Metrics metrics = requestInfo.getMetrics();
        if (metrics == null) {
            return;
        }
        // A missing timestamp becomes 0 for a start and -1 for an end, so a missing end gives a
        // negative span: connect start 100 with no end stores -101.
        long requestStart = metrics.getRequestStart() == null ? 0 : metrics.getRequestStart().getTime();
        long dnsStart = metrics.getDnsStart() == null ? 0 : metrics.getDnsStart().getTime();
        long dnsEnd = metrics.getDnsEnd() == null ?-1 : metrics.getDnsEnd().getTime();
        long connectionStart = metrics.getConnectStart() == null ? 0 : metrics.getConnectStart().getTime();
        long connectionEnd = metrics.getConnectEnd() == null ? -1 : metrics.getConnectEnd().getTime();
        long secureConnectionStart = metrics.getSslStart() == null ? 0 : metrics.getSslStart().getTime();
        long secureConnectionEnd = metrics.getSslEnd() == null ? -1 : metrics.getSslEnd().getTime();
        long connectTime = connectionEnd - connectionStart;
        long sslConnectTime = secureConnectionEnd - secureConnectionStart;
        // TCP time leaves out the TLS handshake when both spans are positive: connect 100 to 180
        // is 80 and TLS 120 to 170 is 50, so 30 is stored.
        if (connectTime > 0 && sslConnectTime > 0) {
            connectTime -= sslConnectTime;
        }
        long requestHeadersStart =
                metrics.getSendingStart() == null ? 0 : metrics.getSendingStart().getTime();
        long requestHeadersEnd = metrics.getSendingEnd() == null ? 0 : metrics.getSendingEnd().getTime();
        long responseHeadersStart =
                metrics.getResponseStart() == null ? 0 : metrics.getResponseStart().getTime();
        long responseHeadersEnd = metrics.getRequestEnd() == null ? 0 : metrics.getRequestEnd().getTime();

        String serverIP = metrics.getServerIp();

        if (requestRecord.getCaptureDataManagerBuilder().getRequestInfoBuilder() != null) {
            CaptureRequestInfo.Builder builder =
                    requestRecord.getCaptureDataManagerBuilder().getRequestInfoBuilder();
            if (requestInfo.getException() != null) {
                builder.setExceptionInfo(requestInfo.getException().toString());
            }
            if (request.headers().names().contains("Range")) {
                builder.setRangeRequestHeader(request.header("Range"));
            }
            builder.setRequestUrl(request.url().toString());
            builder.setServerIp(serverIP);
            builder.setSslConnectTime(sslConnectTime);
            builder.setTcpConnectTime(connectTime);
            // Request time runs from request start to response start; receive time runs from
            // sending start to response start.
            builder.setRequestConsumeTime(responseHeadersStart - requestStart);
            builder.setReceiveResponseTime(responseHeadersStart - requestHeadersStart);
            if (builder.getRouteInfo() != null) {
                // Route details are filled only when the builder has route info; the DNS result
                // string is split on commas into the address list.
                String[] ipAddress = metrics.getDnsResolveResult().split(",");
                builder.getRouteInfo().setDnsResolveTime(dnsEnd - dnsStart);
                builder.getRouteInfo().setDnsAddresses(ipAddress);
                builder.getRouteInfo().setHost(request.url().host());
                builder.getRouteInfo().setPort(metrics.getPort());
                builder.putNetworkRouteInfo();
            }

        }
        // The end marks are recorded whether or not a request-info builder exists.
        requestRecord.getCaptureDataManagerBuilder().recordRequestEnd();
        requestRecord.getCaptureDataManagerBuilder().recordResponseEnd();

        // Any capture or report failure is swallowed, so it does not propagate out of the Cronet
        // callback.
        if (requestRecord.isCaptureEnabled()) {
            try {
                requestRecord.getCaptureDataManagerBuilder().prepareCapture();
                requestRecord.clientNetworkInfo(NetworkInfoProvider.getNetworkInfo());
                ResponseReporter.getInstance().report(client, call, response
                    , requestRecord.getCaptureDataManagerBuilder().getRequestInfo().toJson());
            } catch (Exception exception){}
        }
    }

    /**
     * Writes the download size, both durations, the read completion time and any download
     * exception into the JSON from the request info; a JSONException is printed, not thrown.
     */
    public void onDownloadData(long downloadDuration
            , long downloadReadDuration
            , long downloadSize
            , long readCompleteTimeStamp
            , IOException ioException) {
        if (requestRecord == null) {
            return;
        }
        try {
            JSONObject jsonObject = requestRecord.getCaptureDataManagerBuilder().getRequestInfo().toJson();
            jsonObject.put("download_size", downloadSize);
            jsonObject.put("download_time", downloadDuration);
            jsonObject.put("download_read_time", downloadReadDuration);
            jsonObject.put("read_complete_time_stamp", readCompleteTimeStamp);
            if (null != ioException) {
                jsonObject.put("download_exception", ioException.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
