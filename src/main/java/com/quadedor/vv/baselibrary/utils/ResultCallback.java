package com.quadedor.vv.baselibrary.utils;

public interface ResultCallback {
    /**
     * 当返回结果时回调
     * @param result 返回的结果对象
     */
    void onResult(Object result);
}
