package com.vivo.analytics.core.utils;

import java.util.ArrayDeque;

/**
 * A named pool of reusable objects. acquire (or obtain) hands out a released object or a new one
 * from the factory; release (or recycle) resets the object and keeps it while fewer than the pool
 * size are kept. The first constructor argument is how many objects are made up front.
 */
public class ObjectPool<T extends ObjectPool.PoolableObject<T>> {

    /**
     * Makes the pool's objects.
     */
    public interface PoolFactory<T> {
        T create();
    }

    /**
     * An object that a pool hands out; reset clears its state when it goes back.
     */
    public abstract static class PoolableObject<T> {
        protected abstract void reset();
    }

    private final ArrayDeque<T> mFree = new ArrayDeque<>();
    private final String mName;
    private final PoolFactory<T> mFactory;
    private int mPoolSize;

    public ObjectPool(int initialSize, int poolSize, String name, PoolFactory<T> factory) {
        mName = name;
        mFactory = factory;
        mPoolSize = poolSize;
        for (int i = 0; i < initialSize && i < poolSize; i++) {
            mFree.push(factory.create());
        }
    }

    public ObjectPool(int poolSize, String name, PoolFactory<T> factory) {
        this(0, poolSize, name, factory);
    }

    public synchronized T acquire() {
        T t = mFree.poll();
        return t != null ? t : mFactory.create();
    }

    public T obtain() {
        return acquire();
    }

    public synchronized void release(T t) {
        if (t == null) {
            return;
        }
        t.reset();
        if (mFree.size() < mPoolSize && !mFree.contains(t)) {
            mFree.push(t);
        }
    }

    public void recycle(T t) {
        release(t);
    }

    public synchronized void setPoolSize(int poolSize) {
        mPoolSize = poolSize;
        trim(poolSize);
    }

    public synchronized void trim(int limit) {
        while (mFree.size() > Math.max(limit, 0)) {
            mFree.poll();
        }
    }

    public synchronized void clear() {
        mFree.clear();
    }

    public void clearAll() {
        clear();
    }
}
