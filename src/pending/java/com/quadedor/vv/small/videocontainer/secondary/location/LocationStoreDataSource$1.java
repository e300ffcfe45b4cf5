/*
 * Network callback for a location store request that passes the decoded data to the caller's load
 * callback on success and the exception to onDataNotAvailable on failure, with no logging or extra
 * processing.
 */
package com.quadedor.vv.small.videocontainer.secondary.location;

import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

class LocationStoreDataSource$1 implements INetCallback<LocationStoreOutput> {
    /* synthetic */ LocationStoreDataSource outer;
    final DataSource2.LoadCallback val$callback;

    LocationStoreDataSource$1(LocationStoreDataSource this$0, DataSource2.LoadCallback val$callback) {
        this.val$callback = val$callback;
    }

    public void onFailure(NetException exception) {
        this.val$callback.onDataNotAvailable(exception);
    }

    public void onSuccess(NetResponse<LocationStoreOutput> response) {
        this.val$callback.onLoaded(response.getData());
    }
}
