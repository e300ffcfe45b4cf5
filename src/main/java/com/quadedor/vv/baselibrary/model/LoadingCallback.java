package com.quadedor.vv.baselibrary.model;

import com.quadedor.vv.netlibrary.NetException;

/** Receives a CommonModel's results on the main thread, with the load type of the request. */
public interface LoadingCallback<T> {
    void onSuccess(T data, int loadType);

    void onFailure(int loadType, NetException exception);

    /** Told when a request starts and when its result arrives. */
    default void setLoading(boolean loading) {
    }

    /** A request is sent, and its result handed on, only while this holds. */
    default boolean isActive() {
        return true;
    }
}
