package com.vivo.base_library.beans.interfaces;

import com.vivo.base_library.beans.AdRequest;
import com.vivo.base_library.beans.FlowAdInfo;

public interface FlowAdCallback {
    /**
     * 加载成功
     *
     * @param flowAdInfo 流式广告
     * @param request    请求参数
     */
    void onLoadSuccess(FlowAdInfo flowAdInfo, AdRequest request);

    /**
     * 加载失败
     *
     * @param reason 原因
     */
    void onLoadError(String reason);
}
