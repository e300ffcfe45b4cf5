package com.quadedor.vv.comment.popupview.view;

import androidx.core.view.ViewCompat;

/**
 * Binds the popup's header for screen readers as soon as it is made: the comment count title is
 * marked as the heading of the sheet.
 */
final class PopupViewBinder {
    final SmallCommentDetailPopupView popupView;

    PopupViewBinder(SmallCommentDetailPopupView popupView) {
        this.popupView = popupView;
        if (popupView.commentCountView != null) {
            ViewCompat.setAccessibilityHeading(popupView.commentCountView, true);
        }
    }
}
