package com.vivo.adsdk.common.absInterfaces;

import org.json.JSONObject;

/**
 * 描述：应用安装进度查询回调
 */
public interface IProgressQueryListener {
    /**
     * 回调方法
     *
     * @param pkgName    app包名
     * @param status     安装状态
     * @param progress   进度信息
     * @param errMsg     异常信息备注信息
     */
    void onResponse(String pkgName, int status, JSONObject progress, String errMsg);
}
