/*
 * One-shot global-layout callback that, once the play icon has been laid out, tells the delegate's
 * listener which position should play and then unregisters itself.
 */
package com.quadedor.vv.search.ad.delegate;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.bean.UgcSearchResultBean;

final class PlayIconLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MultipleBaseVideoAdDelegate delegate;
    final UgcSearchResultBean bean;
    final int position;
    final int errorCorrectFlag;
    final AdapterViewHolder holder;
    final ImageView imageView;
    final OnlineVideo video;

    PlayIconLayoutListener(MultipleBaseVideoAdDelegate delegate, UgcSearchResultBean bean, int position, int errorCorrectFlag, AdapterViewHolder holder, ImageView imageView, OnlineVideo video) {
        this.delegate = delegate;
        this.bean = bean;
        this.position = position;
        this.errorCorrectFlag = errorCorrectFlag;
        this.holder = holder;
        this.imageView = imageView;
        this.video = video;
    }

    @Override
    public void onGlobalLayout() {
        final int p = position;
        // When ifFistCanPlay is set, the position is reported only if it is the first playable
        // slot or the delegate finds the video fully visible. Otherwise it is reported without
        // condition.
        if (bean.ifFistCanPlay) {
            if ((p == errorCorrectFlag) || delegate.isVideoVisible(holder)) {
                if (delegate.listener != null) {
                    delegate.listener.onPositionChanged(p);
                }
            }
            // Removal happens in both branches, so each registration fires at most once.
            imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            return;
        }
        if (delegate.listener != null) {
            delegate.listener.onPositionChanged(p);
        }
        imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
