package com.vivo.v5.webkit;

import androidx.annotation.Keep;

/**
 * Takes the app's answer to an SSL error of a page load.
 */
@Keep
public abstract class SslErrorHandler {
    public abstract void proceed();

    public abstract void cancel();
}
