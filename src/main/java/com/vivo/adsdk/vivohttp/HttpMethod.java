/*
 * Each constant's value equals its own name, so getValue and name() return the same text.
 */
package com.vivo.adsdk.vivohttp;

/**
 * 请求方法；getValue 是交给 HttpURLConnection 的名称。
 */
public enum HttpMethod {
    GET("GET"),
    POST("POST");

    private final String value;

    HttpMethod(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
