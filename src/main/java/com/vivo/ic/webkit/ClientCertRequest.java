/*
 * A server's client certificate request, described by host, port, key types and issuers. It is
 * answered with proceed and a key with its chain, with ignore, or with cancel.
 */
package com.vivo.ic.webkit;

import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/** A server's request for a client certificate. */
public abstract class ClientCertRequest {
    public abstract void cancel();

    public abstract String getHost();

    public abstract String[] getKeyTypes();

    public abstract int getPort();

    public abstract Principal[] getPrincipals();

    public abstract void ignore();

    public abstract void proceed(PrivateKey privateKey, X509Certificate[] chain);
}
