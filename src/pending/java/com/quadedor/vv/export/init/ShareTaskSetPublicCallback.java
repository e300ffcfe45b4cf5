/*
 * Reacts to the result of making a video public: failure and success each show their own toast,
 * and on success the listener, if any, is told the privacy state is now 0.
 */
package com.quadedor.vv.export.init;

import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

import com.quadedor.vv.share.ShareDataChangeListener;

class ShareTaskSetPublicCallback implements INetCallback<Object> {
    final ShareTask shareTask;
    final ShareDataChangeListener listener;

    ShareTaskSetPublicCallback(ShareTask shareTask, ShareDataChangeListener listener) {
        this.shareTask = shareTask;
        this.listener = listener;
    }

    @Override
    public void onFailure(NetException e) {
        ToastUtils.showToast(R.string.video_set_public_failed);
    }

    @Override
    public void onSuccess(NetResponse<Object> netResponse) {
        ToastUtils.showToast(R.string.video_set_public_success);
        ShareDataChangeListener changeListener = listener;
        if (changeListener != null) {
            // 0 is the public value; the set-private callback passes -1 for the opposite state.
            changeListener.onPrivacyStateChanged(0);
        }
    }
}
