package com.quadedor.vv.online.config;

import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.net.output.HotRankTabConfigOutput;

/**
 * Network callback that forwards both outcomes to HotRankTabConfigFetcher; the failure cause is
 * dropped.
 */
class HotRankTabFetcher$1 implements INetCallback<HotRankTabConfigOutput> {
    @Override
    public void onFailure(NetException cause) {
        HotRankTabConfigFetcher.resetFetching();
    }

    @Override
    public void onSuccess(NetResponse<HotRankTabConfigOutput> response) {
        HotRankTabConfigFetcher.handleResponse(response);
    }
}
