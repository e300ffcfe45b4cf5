/*
 * Rewrites the caller's request into the network request and the network response back into what
 * the caller sees. Going out, it fills body headers (Content-Type plus either Content-Length or
 * chunked Transfer-Encoding), defaults for Host, Connection and User-Agent, an Accept-Encoding
 * offer, a Cookie header from the cookie jar, and Base64 package name and version headers for
 * hosts on the safe-domain list. Coming back, response headers go to the cookie jar, and when this
 * interceptor made the compression offer and the server used it, the body is replaced by a
 * decompressing stream and Content-Encoding and Content-Length are removed.
 */
package app.http;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.network.okhttp3.a0_2;
import com.vivo.network.okhttp3.k_2;
import com.vivo.network.okhttp3.l_2;
import com.vivo.network.okhttp3.o_2;
import com.vivo.network.okhttp3.t_2;
import com.vivo.network.okhttp3.u_2;
import com.vivo.network.okhttp3.y_2;
import com.vivo.network.okhttp3.z_2;

import util.AppExecutor;
import config.NetworkConfig;
import feature.FeatureSwitch;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import network.okhttp.internal.EmptyBody;
import network.okhttp.internal.OkHttpVersion;

import okio.GzipSource;
import okio.Okio;

import org.brotli.dec.BrotliInputStream;

public final class BridgeInterceptor implements t_2 {
    private final l_2 cookieJar;

    public BridgeInterceptor(l_2 cookieJar) {
        this.cookieJar = cookieJar;
    }

    /**
     * Writes each cookie as c()=k(), separated by "; " with no trailing separator, so two cookies
     * give x=1; y=2; intercept only calls this for a non-empty list.
     */
    private String buildCookieHeader(List<k_2> list) {
        StringBuilder sb = new StringBuilder();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                sb.append("; ");
            }
            k_2 cookie = list.get(i);
            sb.append(cookie.c());
            sb.append('=');
            sb.append(cookie.k());
        }
        return sb.toString();
    }

    /**
     * Substring match, not suffix match: an entry example.com matches api.example.com but also
     * example.com.other.net. Returns FALSE for a null or empty list or an empty host.
     */
    private Boolean isHostInList(y_2 request, CopyOnWriteArrayList copyOnWriteArrayList) {
        String host = request.j().m();
        if (copyOnWriteArrayList != null && copyOnWriteArrayList.size() != 0 && !TextUtils.isEmpty(host)) {
            Iterator it = copyOnWriteArrayList.iterator();
            while (it.hasNext()) {
                if (host.contains((String) it.next())) {
                    return Boolean.TRUE;
                }
            }
            return Boolean.FALSE;
        }
        return Boolean.FALSE;
    }

    @Override // com.vivo.network.okhttp3.t_2
    public a0_2 intercept(t_2.a_2 chain) throws IOException {
        boolean transparentEncoding;
        boolean transparentGzip = false;
        y_2 userRequest = chain.l();
        y_2.a_2 requestBuilder = userRequest.g();
        // The cast ties this interceptor to InterceptorChainImpl chains; any other chain
        // implementation throws ClassCastException here.
        o_2 eventListener = ((InterceptorChainImpl) chain).eventListener();
        z_2 body = userRequest.a();
        if (body != null) {
            u_2 contentType = body.b();
            if (contentType != null) {
                requestBuilder.d("Content-Type", contentType.toString());
            }
            // A length of -1 means unknown, so the body goes out chunked; otherwise the fixed
            // length is sent and Transfer-Encoding is removed, since the two headers must not
            // appear together.
            long contentLength = body.a();
            if (contentLength != -1) {
                requestBuilder.d("Content-Length", Long.toString(contentLength));
                requestBuilder.h("Transfer-Encoding");
            } else {
                requestBuilder.d("Transfer-Encoding", "chunked");
                requestBuilder.h("Content-Length");
            }
        }
        // Host, Connection and User-Agent get defaults only when the caller set none, so explicit
        // caller values win.
        if (userRequest.c("Host") == null) {
            requestBuilder.d("Host", EmptyBody.hostHeader(userRequest.j(), false));
        }
        if (userRequest.c("Connection") == null) {
            requestBuilder.d("Connection", "Keep-Alive");
        }
        boolean brotliEnabled = NetworkConfig.getInstance().isBrotliEnabled();
        if (brotliEnabled) {
            // No encoding is offered when the caller set Accept-Encoding or Range, so in those
            // cases the caller gets the body exactly as the server sent it.
            transparentEncoding = userRequest.c("Accept-Encoding") == null && userRequest.c("Range") == null;
            if (transparentEncoding) {
                requestBuilder.d("Accept-Encoding", "br,gzip");
            }
        } else {
            // transparentEncoding only serves the Brotli branch; the gzip-only branch records its
            // offer in transparentGzip.
            transparentEncoding = false;
            // 未启用 Brotli 时只请求 gzip
            if (userRequest.c("Accept-Encoding") == null && userRequest.c("Range") == null) {
                requestBuilder.d("Accept-Encoding", "gzip");
                transparentGzip = true;
            }
        }
        List<k_2> cookies = this.cookieJar.b(userRequest.j());
        if (!cookies.isEmpty()) {
            requestBuilder.d("Cookie", buildCookieHeader(cookies));
        }
        if (userRequest.c("User-Agent") == null) {
            requestBuilder.d("User-Agent", OkHttpVersion.getUserAgent());
        }
        // Copies the feature switch's safe-domain list into a new copy-on-write list for this
        // request.
        CopyOnWriteArrayList<String> safeDomainList = new CopyOnWriteArrayList<>(FeatureSwitch.getInstance().getSafeDomains());
        if (isHostInList(userRequest, safeDomainList)) {
            if (userRequest.c("Package-Name") == null && AppExecutor.getPackageName() != null) {
                // Flag 11 is URL_SAFE, NO_WRAP and NO_PADDING (8+2+1), giving a single-line
                // URL-safe value without = padding; getBytes uses the platform default charset.
                requestBuilder.d("Package-Name", Base64.encodeToString(AppExecutor.getPackageName().getBytes(), 11));
            }
            if (userRequest.c("Package-Version") == null && AppExecutor.getPackageVersion() != null) {
                requestBuilder.d("Package-Version", Base64.encodeToString(AppExecutor.getPackageVersion().getBytes(), 11));
            }
        }
        a0_2 networkResponse = chain.b(requestBuilder.b());
        // Response headers reach the cookie jar through HttpHeaders.receiveHeaders before any body
        // rewrite, keyed by the caller's request URL.
        HttpHeaders.receiveHeaders(this.cookieJar, userRequest.j(), networkResponse.r());
        a0_2.a_2 responseBuilder = networkResponse.u().p(userRequest);
        // The setting read before the request is used here, so the response follows the same
        // branch that set the request's Accept-Encoding.
        if (brotliEnabled) {
            // Decompresses only when this interceptor made the offer, the server's
            // Content-Encoding matches case-insensitively, and HttpHeaders.hasBody passes; a body
            // in an encoding the caller asked for passes through still compressed.
            if (transparentEncoding && "br".equalsIgnoreCase(networkResponse.o("Content-Encoding")) && HttpHeaders.hasBody(networkResponse)) {
                eventListener.decompressionAlgorithm("br");
                // Content-Encoding and Content-Length describe the compressed bytes, so both are
                // dropped, and the new body reports length -1 because the decompressed size is not
                // known.
                responseBuilder.j(networkResponse.r().e().f("Content-Encoding").f("Content-Length").d());
                responseBuilder.b(new RealResponseBody(networkResponse.o("Content-Type"), -1L, Okio.buffer(Okio.source(new BrotliInputStream(networkResponse.k().u().inputStream())))));
            } else if (transparentEncoding && "gzip".equalsIgnoreCase(networkResponse.o("Content-Encoding")) && HttpHeaders.hasBody(networkResponse)) {
                eventListener.decompressionAlgorithm("gzip");
                GzipSource gzipSource = new GzipSource(networkResponse.k().u());
                responseBuilder.j(networkResponse.r().e().f("Content-Encoding").f("Content-Length").d());
                responseBuilder.b(new RealResponseBody(networkResponse.o("Content-Type"), -1L, Okio.buffer(gzipSource)));
            }
        } else if (transparentGzip && "gzip".equalsIgnoreCase(networkResponse.o("Content-Encoding")) && HttpHeaders.hasBody(networkResponse)) {
            GzipSource gzipSource2 = new GzipSource(networkResponse.k().u());
            responseBuilder.j(networkResponse.r().e().f("Content-Encoding").f("Content-Length").d());
            responseBuilder.b(new RealResponseBody(networkResponse.o("Content-Type"), -1L, Okio.buffer(gzipSource2)));
        }
        return responseBuilder.c();
    }
}
