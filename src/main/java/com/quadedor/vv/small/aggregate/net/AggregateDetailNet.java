/*
 * Wraps AggregateDetailDataSource in a CommonModel and forwards its outcome to one
 * AggregateCallback. request fills a single reused AggregateInput with the aggregate id, the type,
 * the session id and getSceneId(13), then loads it with type 1. The loading callback passes
 * success or failure on to the listener.
 */
package com.quadedor.vv.small.aggregate.net;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.CommonModel;
import com.quadedor.vv.baselibrary.model.LoadingCallback;
import com.quadedor.vv.baselibrary.model.ModelAdapter;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.small.aggregate.net.input.AggregateInput;
import com.quadedor.vv.small.aggregate.net.output.AggregateOutput;

/**
 * 拉取详情接口的封装
 **/
public final class AggregateDetailNet {

    private CommonModel client;
    private AggregateInput input;
    /**
     * Package-private and read when a result arrives, so it can be replaced later, or set to null
     * to stop delivery.
     */
    AggregateCallback callback;


    public AggregateDetailNet(AggregateCallback callback) {
        this.input = new AggregateInput();
        this.client = new CommonModel(new LoadingCallback() {
            @Override
            public void setLoading(boolean isLoading) {
                // 不展示loading状态
            }

            @Override
            public boolean isActive() {
                return true;
            }

            @Override
            public void onSuccess(Object t, int type) {
                AggregateOutput output = (AggregateOutput) t;
                // Exceptions thrown by the listener are logged and swallowed so they do not
                // propagate into the model's callback; failures are handled the same way.
                try {
                    AggregateCallback listener = AggregateDetailNet.this.callback;
                    if (listener != null) {
                        listener.onAggregateLoaded(output);
                    }
                } catch (Exception e) {
                    VideoLog.printStackTrace(e);
                }
            }

            @Override
            public void onFailure(int type, NetException exception) {
                try {
                    AggregateCallback listener = AggregateDetailNet.this.callback;
                    if (listener != null) {
                        listener.onAggregateFailed();
                    }
                } catch (Exception e) {
                    VideoLog.printStackTrace(e);
                }
            }
        }, ModelAdapter.of(AggregateDetailDataSource.getInstance()));
        this.callback = callback;
    }

    /**
     * 发起请求
     */
    public final void request(String id, int type) {
        // The same input object is overwritten on every call, so a second request replaces the
        // fields of the first.
        input.aggregateId = id;
        input.aggregateType = type;
        input.sessionId = AlgDataManager.getInstance().getSessionId();
        input.reqId = AlgDataManager.getInstance().getSceneId(13);
        client.load(input, 1);
    }
}
