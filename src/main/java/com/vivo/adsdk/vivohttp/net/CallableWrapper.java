package com.vivo.adsdk.vivohttp.net;

import java.util.concurrent.Callable;

/**
 * Callable adapter that never throws. It returns null on any Exception or when the wrapped
 * callable is null. It orders as the callable it wraps, so a priority queue keeps the requests'
 * priority order.
 */
public class CallableWrapper<V> implements Callable<V>, Comparable<CallableWrapper<V>> {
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

    @Override
    public int compareTo(CallableWrapper<V> other) {
        return ((Comparable<Callable<V>>) callable).compareTo(other.callable);
    }
}
