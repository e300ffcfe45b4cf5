/*
 * One chain step; the Continuation parameter matches Kotlin's suspend-function calling form.
 */
package com.vivo.base_library.design.chain;

import kotlin.coroutines.Continuation;

public interface ChainInterceptor {
    public Object intercept(Chain chain, Object param, Continuation continuation);
}
