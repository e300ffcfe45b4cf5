/*
 * Requests the hot-rank tab configuration once and passes the result to HotRankTabConfigManager.
 * The static fetching flag is set before the request. It is cleared on failure, on a null response
 * or on null data, so a later fetch() can retry. After a successful save it stays true, and every
 * later fetch() call returns without a request. The request starts on the calling thread, not on a
 * thread pool.
 */
package com.quadedor.vv.online.config;

import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.manager.HotRankTabConfigManager;
import com.quadedor.vv.online.net.OnlineApiConfig;
import com.quadedor.vv.online.net.output.HotRankTabConfigOutput;

/**
 * 热榜标签请求获取器
 */
public abstract class HotRankTabConfigFetcher {
    /**
     * True while a request is in flight, and also after a configuration has been saved.
     */
    private static boolean fetching;

    public static void fetch() {
        if (fetching) {
            return;
        }
        fetching = true;

        EasyNet.startRequest(OnlineApiConfig.hotRankConfig, null, new INetCallback<HotRankTabConfigOutput>() {
            @Override
            public final void onSuccess(NetResponse<HotRankTabConfigOutput> response) {
                handleResponse(response);
            }

            @Override
            public final void onFailure(NetException exception) {
                resetFetching();
            }
        });

    }

    /**
     * The response is untyped here, so the data is cast to HotRankTabConfigOutput.
     */
    static void handleResponse(NetResponse response) {
        if (response == null) {
            resetFetching();
        } else {
            HotRankTabConfigOutput output = (HotRankTabConfigOutput) response.getData();
            if (output == null) {
                resetFetching();
            } else {
                HotRankTabConfigManager.getInstance().saveConfig(output);
            }
        }
    }

    static void resetFetching() {
        fetching = false;
    }
}
