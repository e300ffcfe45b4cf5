package com.vivo.adsdk.common.absInterfaces;

import android.os.Bundle;

/**
 * 安装完成回调接口
 *
 */
public interface InstalledCompleteListener {
    /**
     * 安装完成时回调
     *
     * @param bundle 返回数据
     */
    void onComplete(Bundle bundle);
}
