/*
 * Dialog callback for the unlock prompt; both buttons call HorizontalVideoDelegate.requestUnlock
 * with the same position and video. The negative button first reports watch-video-off, then
 * requests with no_limit set to false. The positive button requests with no_limit set to true and
 * then sends an immediate trace event.
 */
package com.quadedor.vv.search.adapter.delgate;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.utils.DialogUtils;
import com.quadedor.vv.online.report.unlock.UnlockWatchVideoReporter;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;

final class UnlockCallback implements DialogUtils.DialogCallback {
    final HorizontalVideoDelegate delegate;
    final Context context;
    final int position;
    final OnlineVideo video;
    final AdapterViewHolder holder;

    UnlockCallback(HorizontalVideoDelegate delegate, Context context, int position, OnlineVideo video, AdapterViewHolder holder) {
        this.delegate = delegate;
        this.context = context;
        this.position = position;
        this.video = video;
        this.holder = holder;
    }

    @Override
    public void onNegativeClick() {
        UnlockWatchVideoReporter.reportWatchVideoOff(video.videoId);
        delegate.requestUnlock(context, false, position, video);
    }

    @Override
    public void onPositiveClick() {
        delegate.requestUnlock(context, true, position, video);
        // The trace event goes out after requestUnlock returns, with the event id as it stands and
        // no extra parameters.
        ReportFacade.onTraceImmediateEvent("333|004|01|203", null);
    }
}
