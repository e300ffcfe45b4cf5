package com.quadedor.vv.small.aggregate.net;

import com.quadedor.vv.small.aggregate.net.output.AggregateOutput;

/**
 * 详情网络请求回调监听器
 **/
public interface AggregateCallback {
    /**
     * 加载结束
     */
    void onAggregateLoaded(AggregateOutput output);

    /**
     * 加载失败
     */
    void onAggregateFailed();
}
