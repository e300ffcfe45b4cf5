/*
 * Network callback that passes a push guidance response to PushGuidanceHandler.handleSuccess, and
 * on failure calls PushGuidanceHandler.handleFailure without the exception, so its cause is not
 * passed on.
 */
package com.quadedor.vv.online.config;

import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.net.output.PushGuidanceOutput;

class PushGuidanceFetcher$1 implements INetCallback<PushGuidanceOutput> {
    @Override
    public void onFailure(NetException cause) {
        PushGuidanceHandler.handleFailure();
    }

    @Override
    public void onSuccess(NetResponse<PushGuidanceOutput> response) {
        PushGuidanceHandler.handleSuccess(response);
    }
}
