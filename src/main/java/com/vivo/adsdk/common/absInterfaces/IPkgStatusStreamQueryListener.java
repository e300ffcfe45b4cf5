/*
 * Callback giving an ad's package name, its installed state and an error message.
 */
package com.vivo.adsdk.common.absInterfaces;

import com.vivo.adsdk.common.model.ADModel;

/**
 * 描述：App安装状态查询接口-流式
 */
public interface IPkgStatusStreamQueryListener {

    void onResponse(ADModel adModel, String pkgName, boolean isInstalled, String errMsg);
}
