/*
 * Shows a confirmation dialog before an unfollow and reports show, cancel and confirm to one
 * optional ConfirmListener. getLayoutId and initViews supply the layout and wire the buttons
 * through the BaseDialogFragment lifecycle, and onCreateDialog fixes the window width. Set the
 * listener before calling showDialog, or onShow is not delivered.
 */
package com.quadedor.vv.online.interest.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.online.R;

/**
 * 取消某u关注的确认dialog.
 */
public class UnInsterestConfirmDialog extends BaseDialogFragment {
    private TextView cancelView;

    private TextView confirmView;

    /**
     * Optional, and every callback checks it for null, so a dialog without a listener still
     * dismisses normally.
     */
    private ConfirmListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.uninterest_confirm_dialog;
    }

    @Override
    protected void initViews() {
        super.initViews();

        cancelView = (TextView) findView(R.id.dialog_cancel);
        // Cancel notifies the listener before it dismisses, while confirm below dismisses first
        // and notifies after. Allowing state loss keeps a click that arrives after the host saved
        // its state from throwing.
        cancelView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }

            this.dismissAllowingStateLoss();
        });
        confirmView = (TextView) findView(R.id.dialog_confirm);
        confirmView.setOnClickListener(v -> {
            this.dismissAllowingStateLoss();

            if (listener != null) {
                listener.onConfirm();
            }
        });

        ViewUtils2.applyDividerStyle(findView(R.id.v_divider1));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Only the width is replaced; height and the other window attributes keep what the base
        // dialog set.
        lp.width = ResourceUtils.getDimensionPixelSize(R.dimen.vv_base_dialog_width);
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    protected boolean useCustomStyle() {
        return true;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void showDialog(FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            // onShow runs right after the show transaction is requested, not once the dialog is
            // drawn. A null manager shows nothing and fires no callback.
            show(fragmentManager, "UnInsterestConfirmDialog");

            if (listener != null) {
                listener.onShow();
            }
        }
    }

    /**
     * 确认删除关注弹窗的监听器。
     */
    public interface ConfirmListener {

        /**
         * 弹窗已展示。
         */
        void onShow();

        /**
         * 用户点击取消。
         */
        void onCancel();

        /**
         * 用户点击确认。
         */
        void onConfirm();

    }
}
