package com.vivo.adsdk.common.absInterfaces;

/**
 * 静默下载查询回调
 *
 */
public interface ISilentQueryListener {
    /**
     * 查询结果回调
     *
     * @param code   结果码
     * @param errMsg 失败原因
     */
    void onResponse(int code, String errMsg);

    /**
     * 查询失败时调用
     */
    void onFail();
}
