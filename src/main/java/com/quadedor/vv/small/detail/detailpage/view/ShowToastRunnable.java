/*
 * Executed on a pool thread by DetailAutoPlayListener.onStart. It gives up for an item whose
 * nonzero share count equals its comment count, or whose video is the last item. Otherwise it
 * posts message what 5 with a countdown of 5, but only when the play switch is on, this is the
 * first play and auto scroll is off.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.os.Message;

import com.quadedor.vv.baselibrary.message.PlaySwitchCache;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;

final class ShowToastRunnable implements Runnable {

    final DetailAutoPlayListener listener;

    ShowToastRunnable(DetailAutoPlayListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        DetailPageDelegate pageDelegate = this.listener.delegate.pageModel;
        if (pageDelegate != null
                && pageDelegate.currentItem != null
                && pageDelegate.currentItem.video != null) {
            SmallVideoDetailPageItem item = pageDelegate.currentItem;
            int shareCount = item.shareCount;
            // For example, shareCount 3 with commentCount 3 stops here, but 0 with 0 does not.
            if ((shareCount != 0 && shareCount == item.commentCount)
                    || item.video.mIsLastItem) {
                return;
            }
        }
        // When the page model, item or video is missing, the item check is skipped and these
        // conditions alone decide.
        if (PlaySwitchCache.isPlaySwitchOn()
                && this.listener.delegate.isFirstPlay
                && !this.listener.delegate.isAutoScrollEnabled()) {
            this.listener.delegate.autoPlayCountdown = 5;
            Message message = Message.obtain();
            message.what = 5;
            message.arg1 = 5;
            this.listener.delegate.handler.sendMessage(message);
        }
    }
}
