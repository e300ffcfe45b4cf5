/*
 * Shows a dialog with a title, a message and cancel/confirm buttons, in a window 324 scaled dp
 * wide and offset 58 dp on y. initViews finds the four text views, caps their font scale and wires
 * both buttons to handlers that close the dialog.
 */
package com.quadedor.vv.baselibrary.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quadedor.vv.base.R;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.TextSizeUtils;

public class BaseTitleContentDialog extends BaseDialogFragment {
    private TextView titleView;
    private TextView messageView;
    private TextView cancelView;
    private TextView confirmView;

    /**
     * Returns false so a touch outside the window does not cancel this dialog.
     */
    @Override
    protected boolean isCancelableOnTouchOutside() {
        return false;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.base_title_content_layout;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Assumes the base dialog has a window; the width is in scaled dp and y in plain dp.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ResourceUtils.scaleDpToPx(324f);
        lp.y = ResourceUtils.dpToPx(58f);
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleView = (TextView) findView(R.id.dialog_title);
        // Caps are set per view: 1.3 for the title and 1.05 for the message and both buttons.
        TextSizeUtils.limitFontScale(titleView, 1.3f);
        messageView = (TextView) findView(R.id.dialog_messgae);
        TextSizeUtils.limitFontScale(messageView, 1.05f);
        cancelView = (TextView) findView(R.id.dialog_cancel);
        TextSizeUtils.limitFontScale(cancelView, 1.05f);
        cancelView.setOnClickListener((view) -> {
            onCancelClicked(view);
        });
        confirmView = (TextView) findView(R.id.dialog_confirm);
        TextSizeUtils.limitFontScale(confirmView, 1.05f);
        confirmView.setOnClickListener((view) -> {
            onConfirmClicked(view);
        });
    }

    /**
     * Both buttons close the dialog the same way; dismissAllowingStateLoss does not throw if the
     * host's state has already been saved.
     */
    private void onCancelClicked(View view) {
        dismissAllowingStateLoss();
    }

    private void onConfirmClicked(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();

    }
}
