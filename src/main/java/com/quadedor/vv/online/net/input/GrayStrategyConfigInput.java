/*
 * Request body for the gray strategy configuration, carrying a routing source and a
 * partner-content support flag.
 */
package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

@Keep
public class GrayStrategyConfigInput {
    //路由策略
    public String contentSource;

    //是否支持大视频-抖音合作内容
    public int supportDouYinPartner;
}
