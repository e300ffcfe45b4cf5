package com.quadedor.vv.report.alg.data;

import androidx.annotation.Keep;

/**
 * 上报到算法中心
 * A video shared, with the way it was shared.
 */
@Keep
public class ActionShareItem extends BaseActionItem {

    public String shareType;
}
