package com.vivo.v5.webkit;

import androidx.annotation.Keep;

import com.vivo.v5.interfaces.IHttpAuthHandler;

/**
 * Takes the app's answer to a page's HTTP authentication request and hands it to the kernel's
 * handler. With no handler, proceed and cancel do nothing.
 */
@Keep
public class HttpAuthHandler {
    private IHttpAuthHandler mVivoHandler;

    public HttpAuthHandler() {
    }

    HttpAuthHandler(IHttpAuthHandler handler) {
        this.mVivoHandler = handler;
    }

    public boolean useHttpAuthUsernamePassword() {
        return mVivoHandler != null && mVivoHandler.useHttpAuthUsernamePassword();
    }

    public void cancel() {
        if (mVivoHandler != null) {
            mVivoHandler.cancel();
        }
    }

    public void proceed(String username, String password) {
        if (mVivoHandler != null) {
            mVivoHandler.proceed(username, password);
        }
    }
}
