/*
 * Handles the reply to a request to pin a video to the top, whose data is an Integer. A failure
 * shows a toast. On success, 0 shows a success toast and tells the listener the top state is 1,
 * while any other value shows an exceed message.
 */
package com.quadedor.vv.export.init;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

import com.quadedor.vv.share.ShareDataChangeListener;

class ShareTaskToppingCallback implements INetCallback<Integer> {
    final ShareTask shareTask;
    final ShareDataChangeListener listener;

    ShareTaskToppingCallback(ShareTask shareTask, ShareDataChangeListener listener) {
        this.shareTask = shareTask;
        this.listener = listener;
    }

    @Override
    public void onFailure(NetException e) {
        ToastUtils.showToast(R.string.video_topping_failed);
    }

    @Override
    public void onSuccess(NetResponse<Integer> netResponse) {
        Integer data = netResponse.getData();
        // A response that carries no data is reported as a failed topping.
        if (data == null) {
            ToastUtils.showToast(R.string.video_topping_failed);
            return;
        }
        if (data == 0) {
            ToastUtils.showToast(R.string.video_topping_success);
            ShareDataChangeListener changeListener = listener;
            if (changeListener != null) {
                changeListener.onTopStateChanged(1);
            }
        } else {
            // The number is the format argument, so data 3 is shown inside the exceed text as 3;
            // the listener is not notified in this case.
            ToastUtils.showToastText(ResourceUtils.getString(R.string.video_topping_exceed, data));
        }
    }
}
