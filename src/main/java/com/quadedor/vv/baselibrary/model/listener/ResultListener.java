package com.quadedor.vv.baselibrary.model.listener;

/**
 * A single callback carries both outcomes; callers tell success from failure by errorCode.
 */
public interface ResultListener {

    /**
     * 回调
     * @param result 数据
     * @param errorCode 错误码
     */
    void onResult(Object result, int errorCode);
}
