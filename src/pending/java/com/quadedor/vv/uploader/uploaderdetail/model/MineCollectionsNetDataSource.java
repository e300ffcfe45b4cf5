/*
 * Requests collection data over the network and reports the result through a DataSource2 load
 * callback. select casts its generic input and hands it to loadMineCollections, which sends it to
 * the collections URL; failures and responses without data both reach onDataNotAvailable,
 * otherwise onLoaded gets the data.
 */
package com.quadedor.vv.uploader.uploaderdetail.model;

import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.uploader.net.input.MineCollectionsInput;
import com.quadedor.vv.uploader.net.output.MineCollectionsOutput;

import requests.UploaderUrls;

public class MineCollectionsNetDataSource extends DataSource2 {

    public void loadMineCollections(final DataSource2.LoadCallback callback,
            MineCollectionsInput input) {
        EasyNet.startRequest(UploaderUrls.MINE_COLLECTIONS, input, new INetCallback<MineCollectionsOutput>() {
            @Override
            public void onFailure(NetException e) {
                callback.onDataNotAvailable(e);
            }

            @Override
            public void onSuccess(NetResponse<MineCollectionsOutput> response) {
                MineCollectionsOutput followedCheckBean = response.getData();
                if (followedCheckBean == null) {
                    // A success with null data is reported like a network failure, with a
                    // NetException built from code 10000.
                    callback.onDataNotAvailable(new NetException(10000));
                } else {
                    callback.onLoaded(followedCheckBean);
                }
            }
        });

    }

    @Override
    public void select(DataSource2.LoadCallback callback, Object input) {
        // Input must be a MineCollectionsInput, or this cast throws ClassCastException.
        loadMineCollections(callback, (MineCollectionsInput) input);
    }
}
