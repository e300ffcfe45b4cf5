/*
 * Tells the two-column grid how wide each entry is by reading the dialog's items list at the
 * adapter position, so that list has to match the adapter's data.
 */
package com.quadedor.vv.small.doublecolumn.feedbackv2;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 负反馈列表 SpanSizeLookup
 */
final class FeedbackSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final DoubleColumnFeedbackDialog dialog;

    FeedbackSpanSizeLookup(DoubleColumnFeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getSpanSize(int position) {
        UgcSdkDoubleColumnFeedBackItemV2 item = dialog.items.get(position);
        // 普通项占一列，其余占满两列
        if (item.type == 1) {
            return 1;
        } else {
            return 2;
        }
    }
}
