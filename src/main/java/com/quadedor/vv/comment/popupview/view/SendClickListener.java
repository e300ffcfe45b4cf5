/*
 * Hands a send-button click to the popup's sendComment; the click arrives through
 * BaseClickListener's onSingleClick hook rather than onClick.
 */
package com.quadedor.vv.comment.popupview.view;

import android.view.View;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

/**
 * 发送按钮点击：发送草稿箱中的评论
 */
final class SendClickListener extends BaseClickListener {
    final SmallCommentDetailPopupView popupView;

    SendClickListener(SmallCommentDetailPopupView popupView) {
        this.popupView = popupView;
    }

    @Override
    public void onSingleClick(View v) {
        popupView.sendComment();
    }
}
