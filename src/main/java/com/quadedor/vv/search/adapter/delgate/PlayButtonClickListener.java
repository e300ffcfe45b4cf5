/*
 * Handles the play button on a card. If UnlockManager says the video needs unlocking, it shows a
 * dialog built from three string resources whose buttons go to an UnlockCallback. Otherwise it
 * asks the delegate's player callback, when one is set, to play the item at index.
 */
package com.quadedor.vv.search.adapter.delgate;

import android.content.Context;
import android.view.View;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.DialogUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.player.SearchPlayerCallback;

final class PlayButtonClickListener implements View.OnClickListener {
    final HorizontalVideoDelegate delegate;
    final OnlineVideo video;
    /**
     * The item's position in the horizontal list, as passed to convert when the listener was made.
     */
    final int index;
    final AdapterViewHolder holder;

    PlayButtonClickListener(HorizontalVideoDelegate delegate, OnlineVideo video, int index, AdapterViewHolder holder) {
        this.delegate = delegate;
        this.video = video;
        this.index = index;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (UnlockManager.getInstance().shouldShowUnlockView(video.videoId, video.isAdsType())) {
            // The context comes from the clicked view, so both the dialog and the later unlock
            // request use the view's context rather than the delegate's.
            Context context = v.getContext();
            DialogUtils.showResourceDialog(context,
                    R.string.kxk_string_unlock_watch_limit_every_time,
                    R.string.vv_locked_watch_more_video_new,
                    R.string.kxk_string_unlock_watch_no_limit,
                    new UnlockCallback(delegate, context, index, video, holder));
        } else {
            // The callback is read from the delegate at click time, so a null or replaced callback
            // there is seen here.
            SearchPlayerCallback callback = delegate.playerCallback;
            if (callback != null) {
                callback.onPlayProgress(index);
            }
        }
    }
}
