/*
 * Declares what a codec offers for one exchange: writing request headers and opening a request
 * body sink for a given length, flushing and finishing the request, reading response headers with
 * an expect-continue flag, opening the response body, setting keep-alive and cancelling.
 */
package app.http;

import com.vivo.network.okhttp3.a0_2;
import com.vivo.network.okhttp3.b0_2;
import com.vivo.network.okhttp3.internal.http2.ConnectionShutdownException;
import com.vivo.network.okhttp3.internal.http2.StreamResetException;
import com.vivo.network.okhttp3.y_2;

import java.net.ProtocolException;

import okio.Sink;

public interface HttpCodec {
    void setKeepAlive(boolean keepAlive);

    void flushRequest();

    Sink createRequestBody(y_2 request, long contentLength);

    void cancel();

    b0_2 openResponseBody(a0_2 response);

    a0_2.a_2 readResponseHeaders(boolean expectContinue) throws StreamResetException, ProtocolException;

    void writeRequestHeaders(y_2 request) throws ConnectionShutdownException;

    void finishRequest();
}
