/*
 * Receives a tapped video item with its view and OnlineVideo, plus an integer position when it
 * changes.
 */
package com.quadedor.vv.search.fragment.presenterlistener;

import android.view.View;

import com.quadedor.vv.online.storage.OnlineVideo;

public interface VideoItemActionListener {
    void onVideoClick(View view, OnlineVideo onlineVideo);

    void onPositionChanged(int position);
}
