package com.vivo.ic.webkit;

/** Answers a certificate error: go on with the page or stop it. */
public abstract class SslErrorHandler {
    public abstract void cancel();

    public abstract void proceed();
}
