/*
 * Passes auto-play callbacks to the shared SmallVideoDetailDelegate by reading and writing its
 * autoPlayToastShown, isFirstPlay and autoPlayCountdown fields and posting Messages to its
 * handler. onStart and onReset hand their work to the thread-pool executor, which then posts to
 * the handler, while onStop posts directly. Every posted message carries in arg1 the same count
 * just stored in autoPlayCountdown.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.os.Message;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.message.PlaySwitchCache;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;

final class DetailAutoPlayListener implements com.quadedor.vv.small.detail.autoplay.AutoPlayListener {

    final SmallVideoDetailDelegate delegate;

    DetailAutoPlayListener(SmallVideoDetailDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onStart() {
        VideoLog.debug("SmallVideoDetailDelegate", "showAutoPlayToast mIsShowToastAlready : " + this.delegate.autoPlayToastShown);
        // Once the toast flag is set, nothing more is scheduled; only onHide clears it.
        if (this.delegate.autoPlayToastShown) {
            return;
        }
        // The check of the current item runs on a pool thread inside ShowToastRunnable, which may
        // post message what 5.
        ExecutorUtils.getThreadPoolExecutor().execute(new ShowToastRunnable(this));
    }

    @Override
    public final void onStop() {
        VideoLog.debug("SmallVideoDetailDelegate", "autoPlay mIsShowToastAlready : " + this.delegate.autoPlayToastShown);
        if (this.delegate.autoPlayToastShown) {
            return;
        }
        // Runs only with the play switch on and on the first play: the countdown becomes 1, and
        // message what 1 with arg1 1 is sent.
        if (PlaySwitchCache.isPlaySwitchOn() && this.delegate.isFirstPlay) {
            this.delegate.autoPlayCountdown = 1;
            Message message = Message.obtain();
            message.what = 1;
            message.arg1 = 1;
            this.delegate.handler.sendMessage(message);
        }
    }

    @Override
    public final void onPlay() {
        // Scrolls on with no condition, unlike onPause below.
        this.delegate.autoScrollUp(false);
    }

    @Override
    public final void onPause() {
        // Pausing scrolls on only when auto scroll or background rotate is on.
        if (!this.delegate.isAutoScrollEnabled() && !this.delegate.isBackgroundRotate()) {
            return;
        }
        this.delegate.autoScrollUp(false);
    }

    /**
     * A countdown left over from the previous video stops (messages what 1, 5 and 110) and its
     * toast goes.
     */
    @Override
    public final void onHide() {
        this.delegate.handler.removeMessages(1);
        this.delegate.handler.removeMessages(5);
        this.delegate.handler.removeMessages(110);
        if (this.delegate.autoPlayToastShown) {
            ToastUtils.cancelAllToasts();
            this.delegate.autoPlayToastShown = false;
        }
    }

    @Override
    public final void onReset() {
        // Only background rotate mode starts the five-count message what 110.
        if (!this.delegate.isBackgroundRotate()) {
            return;
        }
        ExecutorUtils.getThreadPoolExecutor().execute(this::sendAutoPlayMessage);
    }

    private void sendAutoPlayMessage() {
        // The field and arg1 are both set to 5 so that the handler and the delegate start from the
        // same count.
        this.delegate.autoPlayCountdown = 5;
        Message message = Message.obtain();
        message.what = 110;
        message.arg1 = 5;
        this.delegate.handler.sendMessage(message);
    }
}
