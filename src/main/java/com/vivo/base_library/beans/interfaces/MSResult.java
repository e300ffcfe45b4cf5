package com.vivo.base_library.beans.interfaces;

public interface MSResult<T>{
    /**
     * 获取结果
     *
     * @param result 结果
     */
    void onResult(T result);

    /**
     * 当出错是回调
     */
    default void onError(Throwable throwable) {

    }
}
