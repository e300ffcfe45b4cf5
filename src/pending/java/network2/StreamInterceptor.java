package network2;

import com.vivo.network.okhttp3.Interceptor;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.Response;

import app.http.HttpCodec;
import app.http.InterceptorChainImpl;

/**
 * Opens an HTTP stream for the chain's request through the chain's connection record. It then
 * hands the request, record, stream and connection to the rest of the chain and returns its
 * response. newStream receives the client, the chain, a flag derived from the request method, and
 * the web-socket flag.
 */
public final class StreamInterceptor implements Interceptor {
    public final OkHttpClient client;
    public final boolean forWebSocket;

    public StreamInterceptor(OkHttpClient client) {
        this.client = client;
        this.forWebSocket = false;
    }

    public StreamInterceptor(OkHttpClient client, boolean forWebSocket) {
        this.client = client;
        this.forWebSocket = forWebSocket;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        // The cast throws ClassCastException for any other Chain type, so this interceptor only
        // works in a chain built as InterceptorChainImpl.
        InterceptorChainImpl realChain = (InterceptorChainImpl)chain;
        Request request = realChain.request();
        ConnectionRecord record = realChain.connectionRecord();
        boolean isGet = !request.method().equals("GET");
        HttpCodec stream = record.newStream(this.client, chain, isGet, this.forWebSocket);
        // Read after newStream, from the same record the stream was created on.
        NetworkConnection connection = record.connection();
        // For a web socket, the stream is passed on to the rest of the chain like any other request.
        if (this.forWebSocket) {
            this.client.k().i();
            return realChain.proceed(request, record, stream, connection);
        } else {
            this.client.k().i();
            return realChain.proceed(request, record, stream, connection);
        }
    }
}
