/*
 * Adapts a network callback to a DataSource2 load callback for the uploader recommendation
 * request. Failures and empty bodies go to onDataNotAvailable, and non-null bodies go to onLoaded.
 */
package com.quadedor.vv.uploader.ugcuploader.net;

import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.uploader.net.output.UploaderRecommendOutput;

class UploaderRecommendNetDataSourceCallback implements INetCallback<UploaderRecommendOutput> {

    UploaderRecommendNetDataSource dataSource;
    /**
     * Final and set in the constructor, so every result reaches the callback given at creation.
     */
    final DataSource2.LoadCallback callback;

    UploaderRecommendNetDataSourceCallback(UploaderRecommendNetDataSource dataSource,
                                           DataSource2.LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(NetException e) {
        callback.onDataNotAvailable(e);
    }

    @Override
    public void onSuccess(NetResponse<UploaderRecommendOutput> response) {
        UploaderRecommendOutput output = response.getData();
        if (output == null) {
            // An empty body becomes failure code 10000, matching how the other data sources here
            // treat it.
            callback.onDataNotAvailable(new NetException(10000));
            return;
        }
        callback.onLoaded(output);
    }

}
