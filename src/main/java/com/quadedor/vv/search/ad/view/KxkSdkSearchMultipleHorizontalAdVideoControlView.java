/*
 * Forwards both constructors to SearchVideoControlView and adds no behaviour of its own, so it
 * acts exactly like its parent while giving layouts a class of its own.
 */
package com.quadedor.vv.search.ad.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.player.SearchVideoControlView;

public class KxkSdkSearchMultipleHorizontalAdVideoControlView extends SearchVideoControlView {

    public KxkSdkSearchMultipleHorizontalAdVideoControlView(@NonNull Context context, OnlineVideo onlineVideo) {
        super(context, onlineVideo);
    }

    public KxkSdkSearchMultipleHorizontalAdVideoControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
