/*
 * Declares a server's request for a client certificate as it is handed across: the key types and
 * principals the server accepts, its host and port, and three ways to answer it.
 */
package com.vivo.v5.interfaces;

import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ReflectCall;

/**
 * A server's request for a client certificate, and the app's answer.
 */
@Keep
public interface IClientCertRequest {
    @ReflectCall(minVersion = 0)
    String[] getKeyTypes();

    @ReflectCall(minVersion = 0)
    Principal[] getPrincipals();

    @ReflectCall(minVersion = 0)
    String getHost();

    @ReflectCall(minVersion = 0)
    int getPort();

    /**
     * The key and the chain go back to the server's request together in one call.
     */
    @ReflectCall(minVersion = 0)
    void proceed(PrivateKey privateKey, X509Certificate[] chain);

    @ReflectCall(minVersion = 0)
    void ignore();

    @ReflectCall(minVersion = 0)
    void cancel();
}
