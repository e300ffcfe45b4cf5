package com.vivo.analytics;

/**
 * 对外统一API
 */
public @interface PublicApi {
}
