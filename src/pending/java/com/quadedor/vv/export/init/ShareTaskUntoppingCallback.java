/*
 * Handles the reply to unpinning a video: failure and success each show a toast, and on success
 * the listener, if set, is told the top state is 0, the counterpart of the 1 sent by the topping
 * callback.
 */
package com.quadedor.vv.export.init;

import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

import com.quadedor.vv.share.ShareDataChangeListener;

class ShareTaskUntoppingCallback implements INetCallback<Object> {
    final ShareTask shareTask;
    final ShareDataChangeListener listener;

    ShareTaskUntoppingCallback(ShareTask shareTask, ShareDataChangeListener listener) {
        this.shareTask = shareTask;
        this.listener = listener;
    }

    @Override
    public void onFailure(NetException e) {
        ToastUtils.showToast(R.string.video_untopping_failed);
    }

    @Override
    public void onSuccess(NetResponse<Object> netResponse) {
        ToastUtils.showToast(R.string.video_untopping_success);
        ShareDataChangeListener changeListener = listener;
        if (changeListener != null) {
            changeListener.onTopStateChanged(0);
        }
    }
}
