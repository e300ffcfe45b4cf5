/*
 * Handles a single tap on the title row and the whole row, but adds nothing to the base click
 * handling it passes through to.
 */
package com.quadedor.vv.comment.videotitle;

import android.view.View;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

/**
 * 视频描述单击监听器
 */
final class TitleClickListener extends BaseClickListener {

    final VideoTitleItemDelegate owner;

    TitleClickListener(VideoTitleItemDelegate source) {
        super();
        this.owner = source;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
