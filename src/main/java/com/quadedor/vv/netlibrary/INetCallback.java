/*
 * Typed request callback in which onSuccess and onFailure must be implemented. The background
 * pre-success hook and the earliest-success hook default to no-ops, and the opt-in flag for the
 * latter defaults to false.
 */
package com.quadedor.vv.netlibrary;

import androidx.annotation.Keep;

@Keep
public interface INetCallback<T> {

    /**
     * 成功处理，可以在回调中修改数据
     */
    void onSuccess(NetResponse<T> response);

    default void onPreSuccessInBackground(NetResponse<T> response) throws NetException {
        //null implementation
    }

    void onFailure(NetException e);

    default boolean supportEarliestSucceed() {
        return false;
    }

    /**
     * 最早启动的请求返回成功的数据
     */
    default void onSuccessEarliest(NetResponse<T> response) {
        //null implementation
    }
}
