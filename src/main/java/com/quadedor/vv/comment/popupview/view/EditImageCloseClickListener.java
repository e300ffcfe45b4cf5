/*
 * Clears the image held in the shared draft singleton, then has the popup redraw its hint so the
 * view matches the emptied draft.
 */
package com.quadedor.vv.comment.popupview.view;

import android.view.View;

import com.quadedor.vv.comment.draftbox.CommentDraftBoxManager;

/**
 * 输入框图片的关闭按钮：从草稿箱移除图片表情，并刷新输入框和发送按钮
 */
final class EditImageCloseClickListener implements View.OnClickListener {
    final SmallCommentDetailPopupView popupView;

    EditImageCloseClickListener(SmallCommentDetailPopupView popupView) {
        this.popupView = popupView;
    }

    @Override
    public void onClick(View v) {
        CommentDraftBoxManager.getInstance().draftImage = null;
        popupView.updateEditHint();
    }
}
