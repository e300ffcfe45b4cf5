/*
 * Builds a value once, on first get(), via create() under double-checked locking; a null result is
 * not kept, so create() runs again.
 */
package com.vivo.popcorn.base;

public abstract class Lazy<T> {
    protected abstract T create();

    public T get() {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = create();
                }
            }
        }

        return value;
    }

    private volatile T value;
}
