/*
 * Adapts the generic loader call to the shared detail model. It passes the params through as an
 * AggregationInput and casts the model's result to AggregationDetailOutput before handing it to
 * the caller.
 */
package com.quadedor.vv.aggregation.net;

import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.net.output.AggregationDetailOutput;
import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.baselibrary.model.BaseModelLoader;
import com.quadedor.vv.netlibrary.NetException;

public final class AggregationDetailTask extends BaseModelLoader {
    private BaseModel model;

    public AggregationDetailTask() {
        // Uses the model singleton, so every task shares its url and trace-id fields.
        this.model = AggregationDetailModel.getInstance();
    }

    @Override
    public final void load(final BaseModel.ObjectCallback callback, int action, Object params) {
        AggregationInput requestInput = (AggregationInput) params;

        model.loadWithCallback(new BaseModel.ObjectCallback() {
            @Override
            public void onSuccess(Object object) {
                // The cast holds because the detail model only delivers non-null
                // AggregationDetailOutput data.
                AggregationDetailOutput response = (AggregationDetailOutput) object;
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(NetException e) {
                callback.onFailure(e);
            }
        }, requestInput);

    }
}
