package com.quadedor.vv.search.adapter.delgate;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.utils.DialogUtils;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;

/**
 * Answers the unlock dialog of a single-play row: the negative button unlocks this video by
 * share, the positive button unlocks unlimited viewing by a reward ad.
 */
final class UnlockDialogListener implements DialogUtils.DialogCallback {
    final SearchResultSinglePlayVideoDelegate delegate;
    final Context context;
    final int position;
    final OnlineVideo video;
    final AdapterViewHolder holder;

    UnlockDialogListener(SearchResultSinglePlayVideoDelegate delegate, Context context, int position,
            OnlineVideo video, AdapterViewHolder holder) {
        this.delegate = delegate;
        this.context = context;
        this.position = position;
        this.video = video;
        this.holder = holder;
    }

    @Override
    public void onNegativeClick() {
        SearchResultSinglePlayVideoDelegate.unlockByShare(delegate, context, position, video, holder);
    }

    @Override
    public void onPositiveClick() {
        SearchResultSinglePlayVideoDelegate.unlockByRewardAd(delegate, context, position, video, holder);
        ReportFacade.onTraceImmediateEvent("333|004|01|203", null);
    }
}
