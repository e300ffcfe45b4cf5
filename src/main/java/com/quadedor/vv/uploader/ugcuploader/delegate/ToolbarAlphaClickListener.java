/*
 * On a single click, plays the delegate's header-expand animation, but only once the title bar is
 * fully opaque, which the offset listener sets after the header has nearly collapsed.
 */
package com.quadedor.vv.uploader.ugcuploader.delegate;

import android.view.View;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

/**
 * 工具栏透明度点击监听器
 */
public final class ToolbarAlphaClickListener extends BaseClickListener {

    final UploaderDetailDelegate delegate;

    public ToolbarAlphaClickListener(UploaderDetailDelegate controller) {
        delegate = controller;
    }

    @Override
    public void onSingleClick(View v) {
        if (delegate.toolbar.getAlpha() >= 1.0F) {
            delegate.resetScrollBehavior();
        }
    }
}
