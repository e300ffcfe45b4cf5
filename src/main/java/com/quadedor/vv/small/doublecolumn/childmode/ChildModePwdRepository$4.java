/*
 * Network callback that reduces a request to a plain outcome: any delivered response reports true
 * and any failure reports false, whatever the body.
 */
package com.quadedor.vv.small.doublecolumn.childmode;

import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

final class ChildModePwdRepository$4 implements INetCallback<Object> {
    final ChildModePwdRepository.ChildModePwdCallback callback;

    ChildModePwdRepository$4(ChildModePwdRepository.ChildModePwdCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(NetException e) {
        // The callback is called without a null check here, so it must be non-null.
        this.callback.onResult(false);
    }

    @Override
    public final void onSuccess(NetResponse<Object> response) {
        this.callback.onResult(true);
    }
}
