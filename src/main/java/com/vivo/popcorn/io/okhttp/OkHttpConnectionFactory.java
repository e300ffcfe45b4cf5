/*
 * Opens HTTP connections for one player app id. A base client (60 s timeouts, no automatic
 * redirects, a pool keeping up to 50 idle connections for 300 s) is copied for each request and
 * given that app's range options, an HttpDNS interceptor and proxy settings. connect adds the
 * spec's query params and headers, follows redirects itself, and returns an OkHttpConnection that
 * owns the call and response. setConnectionListener swaps the base client, so only clients built
 * afterwards report pool changes. execute sends a HEAD request to warm the pool for a host.
 */
package com.vivo.popcorn.io.okhttp;

import android.text.TextUtils;

import app.network.dns.HttpDnsLog;

import com.vivo.mediabase.proxy.ProxyInfoManager;
import com.vivo.mediabase.report.ReportConstants;
import com.vivo.mediabase.report.ReportManager;
import com.vivo.mediabase.utils.JsonParserUtils;
import okhttp3.Authenticator;
import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.ConnectionPool;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.log.Logger;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.export.settings.RangeFetchOptions;
import com.vivo.popcorn.export.stats.ConnectionListener;
import com.vivo.popcorn.export.stats.StatsListener;
import com.vivo.popcorn.io.SourceResponse;
import com.vivo.popcorn.io.ValuePair;
import com.vivo.popcorn.io.cronet.CronetManager;
import com.vivo.popcorn.io.http.HttpDataSource;
import com.vivo.popcorn.io.http.HttpDataSpec;
import com.vivo.popcorn.io.netutil.NetUtils2;

import network.capture.ReportListener;

import java.net.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class OkHttpConnectionFactory {
    private String appId;
    /**
     * The base client. buildClient derives per-url clients from it with newBuilder, so all of them
     * share its connection pool.
     */
    private OkHttpClient client;

    OkHttpConnectionFactory(String appId) {
        this.appId = appId;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        // Automatic redirects are off so that connect can count hops and rebuild the client and
        // proxy header for each new url.
        builder.followRedirects(false);
        builder.followSslRedirects(false);
        ConnectionPool pool = new ConnectionPool(50, 300, TimeUnit.SECONDS);
        builder.connectionPool(pool);
        client = builder.build();
    }

    /**
     * On failure, any response in hand is closed and the error is rethrown as a RuntimeException,
     * with checked exceptions wrapped.
     */
    public OkHttpConnection connect(HttpDataSpec dataSpec) {
        Logger.info("OkHttps", "makeConnection appId " + appId + ", range:" + dataSpec.range());
        RangeFetchOptions options = PlayerService.get(appId).settings().getRangeOptions();
        StatsListener    listener = PlayerService.get(appId).listeners().getStatsDispatcher();
        // Query params go only onto the first url; a Location url from a redirect is used as
        // given.
        String url = NetUtils2.appendQuery(dataSpec.url(), dataSpec.params());
        Response response = null;
        try {
            int          redirectCount      = 0;
            do {
                // The client is rebuilt on every hop because its interceptor and proxy choice
                // depend on the current url.
                OkHttpClient cli = buildClient(url);
                Request.Builder       builder = new Request.Builder().url(url);
                // The proxy decision uses the spec's original url, while the auth value is fetched
                // for the current hop's url.
                if (ProxyInfoManager.getInstance().shouldUseProxy(dataSpec.url())) {
                    builder.addHeader("Proxy-Authorization", ProxyInfoManager.getInstance().getProxyAuthInfo(url));
                 }
                // Headers with an empty name or value are skipped. addHeader keeps repeated names
                // as separate header lines.
                for (ValuePair pair : dataSpec.headers()) {
                    String key = pair.name();
                    String val = pair.value();
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val)) {
                        continue;
                    }
                    builder.addHeader(key, val);
                    if (PlaySDKConfig.getInstance().isDebug()) {
                        Logger.info("OkHttps", " name = " + key + " value = " + val);
                    }
                }
                final Request request = builder.build();
                // The served okhttp's call makes no call report (which went, with the request's
                // range, to the stats listener and the delayed report queue) and has no QUIC
                // switch, disk fallback or extra parameters.
                Call call = cli.newCall(request);
                response = call.execute();
                if (response != null) {
                    int statusCode = response.code();
                    // When the spec ignores redirects, a 3xx response is returned as the
                    // connection itself.
                    if (!dataSpec.isIgnoreRedirect() && (statusCode == 300 || statusCode == 301
                            || statusCode == 302 || statusCode == 303 || statusCode == 307
                            || statusCode == 308)) {
                        String location = response.header("Location");
                        // The pre-increment lets hops 1 to 19 be followed. The 20th redirect, or
                        // one with no Location, falls through and is returned as it is.
                        if (!TextUtils.isEmpty(location) && ++redirectCount < 20) {
                            // The old response is closed before the next hop so that its
                            // connection goes back to the pool.
                            Utils.closeQuietly(response);
                            response = null;
                            url = location;
                            continue;
                        }
                    }
                }
                // Any non-redirect status is returned here; the caller has to check the code.
                return new OkHttpConnection(call, response);
            } while (true);
        } catch (Exception e) {
            Logger.log("OkHttps", e.getMessage(), e);
            if (response != null) {
                Utils.closeQuietly(response);
            }
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
    }

    /**
     * For "bytes=100-199" it writes range_start 100 and range_end 199 into the last entry of
     * requests_info. For "bytes=100-" the split drops the trailing empty part, so range_end is -1.
     * A missing array or an unparsable range is logged and ignored.
     */
    private static void applyRangeInfo(JSONObject reportData, String range) {
        if (reportData != null && !TextUtils.isEmpty(range)) {
            try {
                String realRange = range.substring("bytes=".length());
                String[] rangeParts = realRange.split("-");
                if (rangeParts.length >= 1) {
                    long start = Long.parseLong(rangeParts[0]);
                    long end = -1;
                    if (rangeParts.length >= 2) {
                        end = Long.parseLong(rangeParts[1]);
                    }
                    JSONArray requests_info = reportData.getJSONArray("requests_info");
                    if (requests_info != null && requests_info.length() > 0) {
                        requests_info.getJSONObject(requests_info.length() - 1)
                                .put("range_start", start);
                        requests_info.getJSONObject(requests_info.length() - 1)
                                            .put("range_end", end);
                    }
                }
            } catch (Exception e) {
                Logger.log("OkHttps", e.getMessage(), e);
            }
        }
    }

    /**
     * The read and connect timeouts from the app's range options replace the base client's 60 s
     * values.
     */
    private OkHttpClient buildClient(final String url) {
        RangeFetchOptions options = PlayerService.get(appId).settings().getRangeOptions();
        StatsListener    listener = PlayerService.get(appId).listeners().getStatsDispatcher();
        HttpDnsLog.reportEvent(options.getTag());
        OkHttpClient.Builder builder = client.newBuilder();
        HttpDnsInterceptor httpdnsInterceptor = new HttpDnsInterceptor(url, listener);
        builder.addInterceptor(httpdnsInterceptor);
        builder.readTimeout(options.getReadTimeout(), TimeUnit.MILLISECONDS);
        builder.connectTimeout(options.getConnectTimeout(), TimeUnit.MILLISECONDS);
        // The served okhttp takes no Cronet engine and has no resume threads or retry count; with
        // autoresume it retries a failed connection.
        if (options.isAutoResume()) {
            // Connection retry is turned on only when autoresume is set and maxRetries is above 0.
            // Without autoresume, the base client's setting stays.
            builder.retryOnConnectionFailure(options.getMaxRetries() > 0);
        }
        // HTTP/2 is offered only with autoresume; otherwise the client speaks HTTP/1.1 only.
        builder.protocols(options.isAutoResume()
                ? Arrays.asList(new Protocol[] { Protocol.HTTP_2, Protocol.HTTP_1_1 })
                : Arrays.asList(new Protocol[] { Protocol.HTTP_1_1 }));
        // A direct connection is forced unless low latency is set or a proxy applies. With low
        // latency and no proxy, the base client's proxy selection stays in effect.
        if (!options.isLowLatency() && !ProxyInfoManager.getInstance().shouldUseProxy(url)) {
            builder.proxy(Proxy.NO_PROXY);
        }
        if (ProxyInfoManager.getInstance().shouldUseProxy(url)) {
            builder.proxy(ProxyInfoManager.getInstance().getProxy());
            // OkHttp calls this when the proxy challenges the request. It resends the request with
            // a fresh Proxy-Authorization value for this url.
            builder.proxyAuthenticator(new Authenticator() {
                @Override
                public Request authenticate(Route route, Response response) {
                    return response.request().newBuilder().header("Proxy-Authorization", ProxyInfoManager.getInstance().getProxyAuthInfo(url)).build();
                }
            });
         }
        return builder.build();
    }

    public void setConnectionListener(final ConnectionListener listener) {
        // The served okhttp's pool takes no listener: the base client is rebuilt with an event
        // listener that keeps the pooled idle connections (released and not taken again) and, on
        // each release, tells the listener every host's count of those still open.
        final Map<Connection, String> idle = new WeakHashMap<>();
        // The new base client replaces any listener set by an earlier call. Clients already built
        // from the old base keep the old listener.
        client = client.newBuilder().eventListener(new EventListener() {
            @Override
            public void connectionAcquired(Call call, Connection connection) {
                synchronized (idle) {
                    idle.remove(connection);
                }
            }

            @Override
            public void connectionReleased(Call call, Connection connection) {
                Map<String, Integer> values = new HashMap<>();
                synchronized (idle) {
                    // The released connection is recorded before counting, so it is counted if its
                    // socket is still open. For example, two open idle connections to host a and
                    // one to host b give {a=2, b=1}.
                    idle.put(connection, connection.route().address().url().host());
                    for (Map.Entry<Connection, String> entry : idle.entrySet()) {
                        if (!entry.getKey().socket().isClosed()) {
                            Integer count = values.get(entry.getValue());
                            values.put(entry.getValue(), count == null ? 1 : count + 1);
                        }
                    }
                }
                // The listener is called outside the lock with a fresh map, even when that map is
                // empty.
                if (listener != null) {
                    listener.onConnectionChanged(values);
                }
            }
        }).build();
    }

    /**
     * Does nothing for a null source or for a connection that is not an OkHttpConnection.
     */
    public void setSourcePaused(HttpDataSource source, boolean paused) {
        if (source == null) {
            return;
        }
        SourceResponse conn = source.connection();
        if (!OkHttpConnection.class.isInstance(conn)) {
            return;
        }
        ((OkHttpConnection) conn).setPaused(paused);
    }

    /**
     * A pre-connect: the callers hand a scheme and a host (PreConnectionManger's preconnect), and a
     * HEAD request to the host's root leaves its connection in the pool.
     */
    public void execute(String method, String url) throws Exception {
        String target = method + "://" + url + "/";
        OkHttpClient cli = buildClient(target);
        cli.newCall(new Request.Builder().url(target).head().build()).execute().close();
    }

    /**
     * Returns the current base client, which setConnectionListener replaces.
     */
    public OkHttpClient getClient() {
        return client;
    }
}
