/*
 * Handles the reply to removing a video from the collection. Failure shows a toast; success shows
 * a toast, posts PersonInfoChangedEvent and a VideoUncollectedEvent carrying the video ID kept
 * from construction, then tells the listener the collect state is 0.
 */
package com.quadedor.vv.export.init;

import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.event.PersonInfoChangedEvent;
import com.quadedor.vv.small.eventbus.VideoUncollectedEvent;

import org.greenrobot.eventbus.EventBus;
import com.quadedor.vv.share.ShareDataChangeListener;

class ShareTaskUncollectCallback implements INetCallback<Object> {
    final ShareTask shareTask;
    final String videoId;
    final ShareDataChangeListener listener;

    ShareTaskUncollectCallback(ShareTask shareTask, String videoId, ShareDataChangeListener listener) {
        this.shareTask = shareTask;
        this.videoId = videoId;
        this.listener = listener;
    }

    @Override
    public void onFailure(NetException e) {
        ToastUtils.showToast(R.string.video_uncollect_failed);
    }

    @Override
    public void onSuccess(NetResponse<Object> netResponse) {
        ToastUtils.showToast(R.string.video_uncollect_success);
        // Unlike the collect callback, both events are posted even when no listener was given.
        EventBus.getDefault().post(new PersonInfoChangedEvent());
        EventBus.getDefault().post(new VideoUncollectedEvent(videoId));
        ShareDataChangeListener changeListener = listener;
        if (changeListener != null) {
            changeListener.onCollectStateChanged(0);
        }

    }
}
