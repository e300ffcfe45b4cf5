/*
 * Builds the connection target for a request and hands the request on to the chain together with a
 * new ConnectionRecord. intercept expects the chain to be an InterceptorChainImpl, from which it
 * takes the call and the RequestRecord. createAddress turns the request's s_2 value into an a_2
 * filled from client settings, and that a_2 goes into the record.
 */
package network.interceptor;

import com.vivo.network.okhttp3.a0_2;
import com.vivo.network.okhttp3.d_2;
import com.vivo.network.okhttp3.f_2;
import com.vivo.network.okhttp3.s_2;
import com.vivo.network.okhttp3.t_2;
import com.vivo.network.okhttp3.w_2;
import com.vivo.network.okhttp3.y_2;

import network.capture.RequestRecord;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import chain.InterceptorChainImpl;
import connection.ConnectionRecord;

/**
 * 根据请求的 url 构建连接地址，创建连接记录后交给拦截链继续处理。
 */
public class ConnectInterceptor implements t_2 {
    private final w_2 client;

    public ConnectInterceptor(w_2 client) {
        this.client = client;
    }

    @Override
    public a0_2 intercept(a_2 chain) throws IOException {
        y_2 request = chain.l();
        // The cast throws ClassCastException for any other chain type, so this interceptor works
        // only inside an InterceptorChainImpl.
        InterceptorChainImpl chainImpl = (InterceptorChainImpl) chain;
        d_2 networkRequest = chainImpl.call();
        RequestRecord requestRecord = chainImpl.getRequestRecord();
        com.vivo.network.okhttp3.a_2 address = createAddress(request.j());
        ConnectionRecord connectionRecord = new ConnectionRecord(client.k(), address, networkRequest, requestRecord, null);
        // 异常向上抛出，由上层拦截器重试或交给调用方
        return chainImpl.proceedWithConnection(request, connectionRecord);
    }

    private com.vivo.network.okhttp3.a_2 createAddress(s_2 url) {
        SSLSocketFactory sslSocketFactory = null;
        HostnameVerifier hostnameVerifier = null;
        f_2 certificatePinner = null;
        // The SSLSocketFactory, HostnameVerifier and f_2 value are taken from client only when
        // url.n() is true; otherwise all three are passed as null.
        if (url.n()) {
            sslSocketFactory = client.s0();
            hostnameVerifier = client.X();
            certificatePinner = client.i();
        }

        return new com.vivo.network.okhttp3.a_2(url.m(), url.y(),
                client.U(), client.r0(),
                sslSocketFactory,
                hostnameVerifier,
                certificatePinner,
                client.l0(), client.k0(),
                client.j0(), client.v(),
                client.m0());
    }
}
