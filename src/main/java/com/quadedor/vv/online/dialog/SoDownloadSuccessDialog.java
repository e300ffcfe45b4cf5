/*
 * Shows a dimmed confirmation dialog that a tap outside can close, built from the showloadso_toast
 * layout with its own animation style. Tapping the loadso_toast_go view runs the ConfirmCallback
 * if one was given and then closes the dialog.
 */
package com.quadedor.vv.online.dialog;

import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.online.R;

/**
 * so库下载成功后弹出提示确认窗
 */
public class SoDownloadSuccessDialog extends BaseDialogFragment {

    public SoDownloadSuccessDialog(ConfirmCallback listener) {
        this.listener = listener;
    }

    /**
     * Leaves listener null, so a tap only closes the dialog.
     */
    public SoDownloadSuccessDialog() {
    }

    private ConfirmCallback listener;

    public interface ConfirmCallback {
        void onConfirm();
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.AggregationGuidDialogAnimationStyle;
    }

    @Override
    protected boolean isOutsideCancelable() {
        return true;
    }

    @Override
    protected boolean isDimmed() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.showloadso_toast;
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView tvToNologin = (TextView) findView(R.id.loadso_toast_go);
        tvToNologin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback runs before dismissSafely, while the dialog is still showing.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismissSafely();
            }
        });
    }
}
