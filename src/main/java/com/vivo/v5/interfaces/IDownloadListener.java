package com.vivo.v5.interfaces;

import java.util.Map;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ReflectCall;

/**
 * Told when a page asks for a file to be downloaded.
 */
@Keep
public interface IDownloadListener {
    @ReflectCall(minVersion = 0)
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength, String token, String boundary, String uploadFileName,
            Map<String, String> postParams);
}
