package com.vivo.preview_module.subscribe.interceptor;

import com.vivo.base_library.design.chain.Chain;
import com.vivo.base_library.design.chain.ChainInterceptor;

import kotlin.coroutines.Continuation;
import subscribe.SubscribeParams;

/**
 * Marker type so subscribe steps can be placed in a chain of interceptors. The chain hands each
 * step the SubscribeParams on its worker thread (interceptInThread, a suspend function as Kotlin
 * sees it); a step that does not take them passes them on to the next one.
 */
public interface SubscribeInterceptor extends ChainInterceptor {
    @Override
    default Object intercept(Chain chain, Object param, Continuation continuation) {
        return interceptInThread(chain, (SubscribeParams) param, continuation);
    }

    default Object interceptInThread(Chain chain, SubscribeParams params, Continuation continuation) {
        return chain.proceed(params, continuation);
    }
}
