/*
 * Network callback that only logs the outcome under the MineNetDataSource tag. Failure logs a
 * fixed message, and success appends the response's string form. Neither case passes any data
 * onward.
 */
package com.quadedor.vv.online.mine.model;

import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

import log.Logger;

class MineNetDataSource$1 implements INetCallback<Object> {
    MineNetDataSource outer$0;

    MineNetDataSource$1(MineNetDataSource dataSource) {
    }

    @Override
    public void onFailure(NetException e) {
        Logger.info("MineNetDataSource", "onFailure");

    }

    @Override
    public void onSuccess(NetResponse<Object> response) {
        Logger.info("MineNetDataSource", "onSuccess" + response.toString());

    }
}
