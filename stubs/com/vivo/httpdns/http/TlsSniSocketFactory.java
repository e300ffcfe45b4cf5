package com.vivo.httpdns.http;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Stand-in for the phone maker's HTTP DNS library (see com.vivo.httpdns.HttpDnsSDKService): a TLS
 * socket factory for a connection made to a resolved address, which names the original host in
 * the handshake (SNI). It hands on to the platform's default factory.
 */
public class TlsSniSocketFactory extends SSLSocketFactory {
    private final SSLSocketFactory delegate = HttpsURLConnection.getDefaultSSLSocketFactory();
    private final String host;

    public TlsSniSocketFactory(Context context, String host) {
        this.host = host;
    }

    public TlsSniSocketFactory(HttpsURLConnection connection) {
        String property = connection.getRequestProperty("Host");
        this.host = property != null ? property : connection.getURL().getHost();
    }

    private Socket withSni(Socket socket) {
        if (socket instanceof SSLSocket && host != null && !host.isEmpty()) {
            SSLSocket sslSocket = (SSLSocket) socket;
            SSLParameters parameters = sslSocket.getSSLParameters();
            parameters.setServerNames(Collections.singletonList(new SNIHostName(host)));
            sslSocket.setSSLParameters(parameters);
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String h, int port, boolean autoClose) throws IOException {
        return withSni(delegate.createSocket(s, host != null ? host : h, port, autoClose));
    }

    @Override
    public Socket createSocket(String h, int port) throws IOException {
        return withSni(delegate.createSocket(h, port));
    }

    @Override
    public Socket createSocket(String h, int port, InetAddress localHost, int localPort) throws IOException {
        return withSni(delegate.createSocket(h, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        return withSni(delegate.createSocket(address, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return withSni(delegate.createSocket(address, port, localAddress, localPort));
    }
}
