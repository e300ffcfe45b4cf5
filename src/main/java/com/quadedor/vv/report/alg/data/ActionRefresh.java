package com.quadedor.vv.report.alg.data;

import androidx.annotation.Keep;

/**
 * 上报到算法中心
 * A refresh of the video list: how it was started and how many times the list was refreshed.
 */
@Keep
public class ActionRefresh extends BaseActionItem {

    public String refreshType;

    public int refreshCnt;
}
