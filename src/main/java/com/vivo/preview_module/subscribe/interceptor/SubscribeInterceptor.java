package com.vivo.preview_module.subscribe.interceptor;

import com.vivo.base_library.design.chain.ChainInterceptor;

/**
 * Marker type so subscribe steps can be placed in a chain of interceptors.
 */
public interface SubscribeInterceptor extends ChainInterceptor {
}
