/*
 * Closes the given feedback dialog on any single click; the dialog attaches it to its background
 * view, so tapping outside the panel dismisses it.
 */
package com.quadedor.vv.small.doublecolumn.feedbackv2;

import android.view.View;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

final class DismissClickListener extends BaseClickListener {
    final DoubleColumnFeedbackDialog dialog;

    DismissClickListener(DoubleColumnFeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSingleClick(View view) {
        dialog.dismiss();
    }
}
