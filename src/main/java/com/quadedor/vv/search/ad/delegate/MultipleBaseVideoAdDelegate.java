/*
 * Base for search ad delegates that show a play icon. On bind, a click on the icon reports its
 * position to the VideoItemActionListener. For the first playable slot it also registers a
 * PlayIconLayoutListener, which reports the position once layout finishes. Subclasses supply
 * isVideoVisible, which that listener consults.
 */
package com.quadedor.vv.search.ad.delegate;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.fragment.presenterlistener.VideoItemActionListener;

/**
 * 搜索结果广告视频条目的基类
 */
public abstract class MultipleBaseVideoAdDelegate extends KxkSdkSearchMultipleBaseAdDelegate {

    /**
     * May be null; each use checks it first. PlayIconLayoutListener reads this field directly from
     * the same package.
     */
    protected VideoItemActionListener listener;

    public MultipleBaseVideoAdDelegate(Context context, RequestHost requestHost, VideoItemActionListener listener) {
        super(context, requestHost);
        this.listener = listener;
    }

    public abstract boolean isVideoVisible(AdapterViewHolder holder);

    private void onPlayIconClick(int postion, OnlineVideo onlineVideo, AdapterViewHolder holder, View v) {
        if (listener != null) {
            listener.onPositionChanged(postion);
        }
    }

    @Override
    public void bindAdItem(AdapterViewHolder holder, UgcSearchResultBean item, int position) {
        super.bindAdItem(holder, item, position);
        if (item == null) {
            VideoLog.error("KxkSdkSearchMultipleBaseVideoAdDelegate", "KxkSdkSearchMultipleBaseVideoAdDelegate UgcSearchResultBean is empty.");
            return;
        }
        final OnlineVideo onlineVideo = item.onlineVideo;
        if (onlineVideo == null) {
            return;
        }
        final ImageView imageView = (ImageView) holder.getView(R.id.play_icon);
        if (imageView != null) {
            // Row 0 is taken by an error-correction view when one is shown, so the first playable
            // position becomes 1 instead of 0.
            final int errorCorrectPosition = item.ifShowErrorCorrectView ? 1 : 0;
            imageView.setOnClickListener(v -> MultipleBaseVideoAdDelegate.this.onPlayIconClick(position, onlineVideo, holder, v));
            // Registered on each bind that matches; the listener removes itself after its first
            // layout pass.
            if (position == errorCorrectPosition || item.ifFistCanPlay) {
                imageView.getViewTreeObserver().addOnGlobalLayoutListener(new PlayIconLayoutListener(this, item, position, errorCorrectPosition, holder, imageView, onlineVideo));
            }
        }
    }
}
