package com.vivo.v5.common.service;

import com.vivo.v5.webkit.V5Loader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Lazy load invoker
 * If the real object is missing, it is created on the first call once V5Loader.useV5() is true.
 */
public abstract class LazyInvoker extends InvokerBase {
    
    /**
     * Once true, createReal is never attempted again, even if the target it produced was null.
     */
    private boolean loaded = false;
    
    public LazyInvoker(Object real) {
        super(real);
    }
    
    protected abstract Object createReal();
    
    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws IllegalAccessException, InvocationTargetException {
        // While V5Loader.useV5() is false, nothing is created and the call falls through with a
        // null target, returning a default.
        if (loaded || getReal() != null) {
            loaded = true;
        } else if (V5Loader.useV5()) {
            real = createReal();
            // Cleared so the next call resolves a reflector against the newly created target
            // instead of a stale one.
            reflector = null;
            loaded = true;
        }
        
        return super.invoke(proxy, method, args);
    }
}
