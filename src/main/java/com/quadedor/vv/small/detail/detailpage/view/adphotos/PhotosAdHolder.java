/*
 * Bundles a context with the current OnlineVideo and its PhotosAdLayout; the constructor sets only
 * the context, so video and layout start null.
 */
package com.quadedor.vv.small.detail.detailpage.view.adphotos;

import android.content.Context;

import com.quadedor.vv.online.storage.OnlineVideo;

public final class PhotosAdHolder {
    public Context context;            // 持有上下文
    public OnlineVideo video;          // 当前视频
    public PhotosAdLayout layout;         // 持有视频容器

    public PhotosAdHolder(Context context) {
        this.context = context;
    }
}
