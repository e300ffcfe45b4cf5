/*
 * Adapts the generic loader call to the shared video-list model. It passes the params through as
 * an AggregationInput and casts the result to AggregationVideosBean. Both callbacks are guarded,
 * so an exception thrown by the caller's handler is logged.
 */
package com.quadedor.vv.aggregation.net;

import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.net.output.AggregationDetailOutput;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.baselibrary.model.BaseModelLoader;
import com.quadedor.vv.netlibrary.NetException;

public final class AggregationVideosTask extends BaseModelLoader {
    private BaseModel model;

    public AggregationVideosTask() {
        // Uses the model singleton, so every task shares its trace-id fields.
        this.model = AggregationVideosModel.getInstance();
    }

    @Override
    public final void load(final BaseModel.ObjectCallback callback, int action, Object params) {
        AggregationInput requestInput = (AggregationInput) params;

        model.loadWithCallback(new BaseModel.ObjectCallback() {
            @Override
            public void onSuccess(Object object) {
                AggregationDetailOutput.AggregationVideosBean response = (AggregationDetailOutput.AggregationVideosBean) object;
                // An exception thrown by the caller's onSuccess is caught and logged here, so it
                // does not reach the network layer's callback.
                try {
                    callback.onSuccess(response);
                } catch (Exception e) {
                    VideoLog.printStackTrace(e);
                }
            }

            @Override
            public void onFailure(NetException e) {
                // An exception thrown by the caller's failure handler is likewise logged rather
                // than rethrown.
                try {
                    callback.onFailure(e);
                } catch (Exception e1) {
                    VideoLog.printStackTrace(e1);
                }
            }
        }, requestInput);

    }
}
