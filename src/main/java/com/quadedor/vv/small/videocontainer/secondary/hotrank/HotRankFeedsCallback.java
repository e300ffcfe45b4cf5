/*
 * Adapts a hot-rank feed network callback onto a HotRankDataLoader. Failures clear its loading
 * flag and report type 0; successes are handled as a first page.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank;

import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankVideoFeedsOutput;

final class HotRankFeedsCallback implements INetCallback<HotRankVideoFeedsOutput> {
    final HotRankDataLoader loader;

    HotRankFeedsCallback(HotRankDataLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(NetException e) {
        this.loader.setLoading(false);
        this.loader.notifyLoadFailed(0);
    }

    @Override
    public void onSuccess(NetResponse<HotRankVideoFeedsOutput> response) {
        // Records source type -1, which later older-page requests branch on.
        this.loader.handleFirstPage(response.getData(), -1);
    }
}
