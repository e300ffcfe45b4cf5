/*
 * A generic one-method contract that converts a value of type M into a value of type T.
 */
package com.vivo.base_library.beans.interfaces;

/**
 * 广告适配器
 */
public interface AdInfoAdapter<T, M> {
    T adapt(M m);
}
