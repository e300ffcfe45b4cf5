package com.vivo.adsdk.vivohttp.net;

import java.util.concurrent.Callable;

/**
 * Callable adapter that never throws. It returns null on any Exception or when the wrapped
 * callable is null.
 */
public class CallableWrapper<V> implements Callable<V> {
    private Callable<V> callable = null;

    public CallableWrapper(Callable<V> callable) {
        this.callable = callable;
    }

    @Override
    public V call(){
        try {
            return callable != null ? callable.call() : null;
        } catch (Exception e){
            return null;
        }
    }
}
