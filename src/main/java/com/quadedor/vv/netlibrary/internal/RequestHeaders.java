/*
 * Holds a request's header list, filled once at construction from a UrlConfig, together with an
 * encode strategy that defaults to RequestInterceptor.DEFAULT_ENCODER.
 */
package com.quadedor.vv.netlibrary.internal;

import com.quadedor.vv.netlibrary.RequestInterceptor;
import com.quadedor.vv.netlibrary.UrlConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络请求头管理类
 * 负责管理请求头列表
 */
public final class RequestHeaders {
    /**
     * 请求头列表，用于存储请求头
     */
    List<HeaderEntry> headers = new ArrayList<>();

    /**
     * 请求头来源类型
     */
    RequestInterceptor.EncodeStrategy sourceType = RequestInterceptor.DEFAULT_ENCODER;

    public RequestHeaders(UrlConfig urlConfig) {
        // addAll copies the entry references into this class's own list, so the HeaderEntry
        // objects stay shared with the config. A null header list would make addAll throw.
        this.headers.addAll(urlConfig.getHeaders());
    }
}
