package com.vivo.ic.webkit;

import android.net.Uri;

import java.util.Map;

/** A request the page makes, as the kernel reports it. */
public interface WebResourceRequest {
    String getMethod();

    Map<String, String> getRequestHeaders();

    Uri getUrl();

    boolean hasGesture();

    boolean isForMainFrame();

    boolean isRedirect();
}
