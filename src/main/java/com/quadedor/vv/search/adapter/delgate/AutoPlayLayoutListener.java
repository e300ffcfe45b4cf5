package com.quadedor.vv.search.adapter.delgate;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.bean.UgcSearchResultBean;

/**
 * A one-shot layout callback that starts the first playable row. A row flagged to play first
 * starts only in the first slot or when its video is fully on screen; it removes itself on its
 * first call.
 */
final class AutoPlayLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SearchResultSinglePlayVideoDelegate delegate;
    final UgcSearchResultBean bean;
    final int position;
    final int firstPosition;
    final AdapterViewHolder holder;
    final ImageView playIcon;
    final OnlineVideo video;

    AutoPlayLayoutListener(SearchResultSinglePlayVideoDelegate delegate, UgcSearchResultBean bean, int position,
            int firstPosition, AdapterViewHolder holder, ImageView playIcon, OnlineVideo video) {
        this.delegate = delegate;
        this.bean = bean;
        this.position = position;
        this.firstPosition = firstPosition;
        this.holder = holder;
        this.playIcon = playIcon;
        this.video = video;
    }

    @Override
    public void onGlobalLayout() {
        playIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (bean.ifFistCanPlay && position != firstPosition
                && !SearchResultSinglePlayVideoDelegate.isCropLayoutFullyVisible(holder)) {
            return;
        }
        if (delegate.presenterListener != null) {
            delegate.presenterListener.onPositionChanged(position);
        }
    }
}
