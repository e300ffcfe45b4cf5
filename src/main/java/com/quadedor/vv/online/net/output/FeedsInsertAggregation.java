/*
 * Insertion rule for an aggregated feed item; its boxed fields stay null, not zero, when the
 * server omits them.
 */
package com.quadedor.vv.online.net.output;

import androidx.annotation.Keep;

@Keep
public class FeedsInsertAggregation {
    /**
     * 播放多少秒后插入
     */
    public Integer playSeconds;

    /**
     * 配置视频总对象后是否可以插入此对象
     */
    public Boolean needInsert;

    public String process;
    public Integer relation;
}
