/*
 * Holds the state recorded when a page view fires: item state, exposure and response flags, the
 * page-view reason and the first-request failure reason.
 */
package com.quadedor.vv.small.doublecolumn.preload;

import androidx.annotation.Keep;

@Keep
public class UgcSdkPvReasonBean {
    /**
     * PV触发时当前条目状态
     */
    public String currentItemState;

    // 请求后是否曝光过
    public boolean itemExposed;

    public boolean netResponseZero;

    public boolean fullIntoSlidePage;

    // 本次PV的原因
    public String pvReason;

    // 本栏目首访请求失败原因
    public String firstReqFailedReason;

    public boolean magazineOptV3Enable;

    // magazine pv优化的首访enable设置
    public boolean firstResultEnable;
}
