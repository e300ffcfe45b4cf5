/*
 * Describes a resource request through read-only getters for its URL, whether it targets the main
 * frame rather than a sub frame, the hasGesture flag, its method and its headers, each getter
 * marked ReflectCall with minVersion 0.
 */
package com.vivo.v5.webkit;

import android.net.Uri;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ReflectCall;

import java.util.Map;

/**
 * 请求的状态
 */
@Keep()
public interface WebResourceRequest {
    /**
     * 获取请求的url
     * @return 请求的url
     */
    @ReflectCall(minVersion = 0)
    Uri getUrl();

    /**
     * 是否为主页面请求
     * 如果请求的页面为主页面则返回true，如果只是一个frame则返回false
     * @return 是否为主页面请求
     */
    @ReflectCall(minVersion = 0)
    boolean isForMainFrame();

    @ReflectCall(minVersion = 0)
    boolean hasGesture();

    /**
     * 获取请求的方法
     * @return 方法，是post或get
     */
    @ReflectCall(minVersion = 0)
    String getMethod();

    /**
     * 获取请求的header
     * @return 请求的header
     */
    @ReflectCall(minVersion = 0)
    Map<String, String> getRequestHeaders();
}
