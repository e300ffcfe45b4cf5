/*
 * Network callback for a location detail request that logs and forwards the result or the error to
 * the caller's load callback.
 */
package com.quadedor.vv.small.videocontainer.secondary.location;

import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

import logging.Logger;

class LocationDetailNetDataSource$1 implements INetCallback<LocationDetailVideoOutput> {
    /* synthetic */ LocationDetailNetDataSource outer;
    final DataSource2.LoadCallback val$callback;

    LocationDetailNetDataSource$1(LocationDetailNetDataSource this$0, DataSource2.LoadCallback val$callback) {
        this.outer = this$0;
        this.val$callback = val$callback;
    }

    public void onFailure(NetException exception) {
        Logger.d("LocationDetailNetDataSource", "exception：" + exception.getErrorMsg());
        // Only the error message is logged; the whole exception is what reaches
        // onDataNotAvailable.
        this.val$callback.onDataNotAvailable(exception);
    }

    public void onSuccess(NetResponse<LocationDetailVideoOutput> response) {
        Logger.d("LocationDetailNetDataSource", "response：" + response.getData());
        this.val$callback.onLoaded(response.getData());
    }

    /**
     * Runs before onSuccess and hands the response's real request id and server trace id to the
     * outer data source through its access methods; the response data itself is not changed here.
     */
    public void onPreSuccessInBackground(NetResponse<LocationDetailVideoOutput> response) {
        LocationDetailNetDataSource.access$4800(this.outer, response.getRealReqId());
        LocationDetailNetDataSource.access$5000(this.outer, response.getServerTraceId());
    }
}
