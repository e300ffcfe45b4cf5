/*
 * Network callback that routes a string request's outcome into a MutableLiveData. A failure is
 * printed and set at once as an exception response, while a success is handed with the data source
 * and live data to MineNetDataSource.access$4800 on the ExecutorUtils executor.
 */
package com.quadedor.vv.baselibrary.fetch;

import androidx.lifecycle.MutableLiveData;

import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

class FetchOnlineResourceAction$1 implements INetCallback<String> {
    MineNetDataSource dataSource;
    final MutableLiveData onlineLiveData;

    /**
     * Stores the owning data source and the live data.
     */
    FetchOnlineResourceAction$1(MineNetDataSource dataSource, MutableLiveData onlineLiveData) {
        this.dataSource = dataSource;
        this.onlineLiveData = onlineLiveData;
    }

    @Override // com.quadedor.vv.netlibrary.INetCallback
    public void onFailure(NetException e) {
        e.printStackTrace();
        // LiveData.setValue must run on the main thread, so onFailure has to be invoked there.
        this.onlineLiveData.setValue(NetResponse.createExceptionResponse(e));
    }

    @Override // com.quadedor.vv.netlibrary.INetCallback
    public void onSuccess(NetResponse<String> response) {
        ExecutorUtils.getExecutor().execute(() -> MineNetDataSource.access$4800(dataSource, onlineLiveData, response));
    }
}
