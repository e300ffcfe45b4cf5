/*
 * Hands a SmallCommentDetailPopupView to the implementer when an action on it occurs.
 */
package com.quadedor.vv.search.listener;

import com.quadedor.vv.comment.popupview.view.SmallCommentDetailPopupView;

public interface OnPopupActionListener {
    /**
     * 弹窗操作
     */
    void onPopupAction(SmallCommentDetailPopupView popupView);
}
