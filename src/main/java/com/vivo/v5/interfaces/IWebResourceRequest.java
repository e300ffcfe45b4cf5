/*
 * Getter-only view of one web resource request: its URL, whether it targets the main frame or came
 * with a user gesture, its HTTP method and headers.
 */
package com.vivo.v5.interfaces;

import android.net.Uri;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ReflectCall;

import java.util.Map;

@Keep
public interface IWebResourceRequest {
    @ReflectCall(minVersion=0)
    Uri getUrl();

    @ReflectCall(minVersion=0)
    boolean isForMainFrame();

    @ReflectCall(minVersion=0)
    boolean hasGesture();

    @ReflectCall(minVersion=0)
    String getMethod();

    @ReflectCall(minVersion=0)
    Map<String, String> getRequestHeaders();
}
