/*
 * Click listener that captures one video row's delegate, video, cover image, position and holder
 * at bind time. When tapped, it hands them, together with the clicked view, to the static
 * SearchResultSinglePlayVideoDelegate.playVideo.
 */
package com.quadedor.vv.search.adapter.delgate;

import android.view.View;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.online.storage.OnlineVideo;

public final class VideoClickListener implements View.OnClickListener {

    public final SearchResultSinglePlayVideoDelegate owner;
    public final OnlineVideo video;
    public final ImageView coverImage;
    public final int position;
    public final AdapterViewHolder holder;

    public VideoClickListener(SearchResultSinglePlayVideoDelegate owner, OnlineVideo video, ImageView coverImage, int position, AdapterViewHolder holder) {
        this.owner = owner;
        this.video = video;
        this.coverImage = coverImage;
        this.position = position;
        this.holder = holder;
    }

    @Override

    public void onClick(View v) {
        // All arguments come from construction, so a click acts on the row as it was when this
        // listener was created.
        SearchResultSinglePlayVideoDelegate.playVideo(owner, video, coverImage, position, holder, v);
    }
}
