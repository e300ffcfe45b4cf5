/*
 * Handles a click on one uploader video tile by gathering the values captured when the tile was
 * bound and passing them to UgcSmallVideoDelegate.jumpToDetail. Everything except the two flags it
 * computes is fixed at construction. So a rebound holder needs a new listener, which convert
 * installs on each bind.
 */
package com.quadedor.vv.uploader.uploaderdetail.delegate;

import android.view.View;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.storage.OnlineVideo;

final class UgcSmallVideoClickListener extends BaseClickListener {
    final UgcSmallVideoDelegate delegate;
    final View typeRootView;
    final AdapterViewHolder holder;
    final int position;
    final ImageView coverImage;
    final OnlineVideo video;
    final String uploaderId;
    final String fragmentIdentify;
    final int uploaderType;
    final String pageSource;
    final String subSource;

    UgcSmallVideoClickListener(UgcSmallVideoDelegate delegate, View typeRootView,
                                               AdapterViewHolder holder, int position,
                                               ImageView coverImage, OnlineVideo onlineVideo,
                                               String uploaderId, String identify,
                                               int uploaderType, String pageSource, String subSource) {
        this.delegate = delegate;
        this.typeRootView = typeRootView;
        this.holder = holder;
        this.position = position;
        this.coverImage = coverImage;
        this.video = onlineVideo;
        this.uploaderId = uploaderId;
        this.fragmentIdentify = identify;
        this.uploaderType = uploaderType;
        this.pageSource = pageSource;
        this.subSource = subSource;
    }

    @Override
    public void onSingleClick(View v) {
        boolean isDynamicCoverPlaying = false;
        // The dynamic-cover flag is read at click time and is only true when the root view is a
        // UgcSdkUploaderPlayItemView that is currently playing.
        if (typeRootView instanceof UgcSdkUploaderPlayItemView) {
            isDynamicCoverPlaying = ((UgcSdkUploaderPlayItemView) typeRootView).isPlaying();
        }
        // Compares the bind-time position with the holder's current data size. With 10 items,
        // position 9 counts as last. A null holder or empty data gives false.
        boolean isLastVideo = holder != null && !Utils.isEmpty(holder.data) && position == holder.data.size() - 1;
        UgcSmallVideoDelegate.jumpToDetail(this.delegate, this.coverImage, this.video, this.uploaderId, this.fragmentIdentify, this.uploaderType,
                this.position, this.pageSource, this.subSource, isLastVideo, isDynamicCoverPlaying);
    }
}
