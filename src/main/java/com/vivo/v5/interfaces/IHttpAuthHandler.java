package com.vivo.v5.interfaces;

import androidx.annotation.Keep;

/**
 * Takes the app's answer to a page's HTTP authentication request.
 */
@Keep
public interface IHttpAuthHandler {
}
