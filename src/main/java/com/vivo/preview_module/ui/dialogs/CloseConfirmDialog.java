/*
 * Abstract close confirmation in which a subclass supplies the title through getTitle and may set
 * flag and reportId. Every listener call carries both values. show builds a fresh dialog on each
 * call and then displays it. The positive button and a cancel both reach onConfirm, the negative
 * button reaches onClose, and every dismissal reaches onDismiss. Each of these calls is skipped
 * when no listener was given.
 */
package com.vivo.preview_module.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.torviria.widget.dialog.VDialog;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.R;

/**
 * 关闭确认弹窗
 */
public abstract class CloseConfirmDialog {
    /**
     * Null until show runs, and set back to null by dismiss; isShowing relies on this.
     */
    private Dialog dialog;
    protected Context context;
    private CloseConfirmListener listener;
    /**
     * Starts true; nothing in this class changes it, but subclasses can because it is protected.
     */
    protected boolean flag = true;
    /**
     * Stays null unless a subclass sets it; it is passed unchanged to every listener call.
     */
    protected String reportId;

    public CloseConfirmDialog(Context context, CloseConfirmListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private void showConfirmDialog() {
        VDialog.Builder builder = new VDialog.Builder(context, -2);
        builder.setTitle(getTitle())
                .setMessage(R.string.vivo_magazine_close_magazine_message_new_for_os_11)
                .setPositiveButton(R.string.vivo_magazine_close_magazine_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onConfirm(flag, reportId);
                        }
                    }
                })
                .setNegativeButton(R.string.vivo_magazine_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClose(flag, reportId);
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onDismiss();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            // A cancel is reported through onConfirm with the same arguments as
                            // the positive button.
                            listener.onConfirm(flag, reportId);
                        }
                    }
                });
        dialog = builder.create();
        // Touches outside the dialog don't cancel it, so they never reach the cancel listener
        // above.
        dialog.setCanceledOnTouchOutside(false);
        if (dialog instanceof VDialog) {
            ((VDialog) dialog).setWindowInsetsEnabled(false);
        }
    }

    protected abstract String getTitle();

    public void dismiss() {
        if (dialog != null) {
            // Nulling the field after dismissing makes a second dismiss do nothing and makes
            // isShowing return false.
            dialog.dismiss();
            dialog = null;
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public boolean getFlag() {
        return flag;
    }

    public void show() {
        // The dialog is built before it is shown, so the field is never null on the show call
        // below.
        showConfirmDialog();
        LogUtils2.debug("CloseConfirmDialog", "showDialog");
        dialog.show();
    }

    public String getReportId() {
        return reportId;
    }

    public interface CloseConfirmListener {
        void onConfirm(boolean flag, String reportId);

        void onClose(boolean flag, String reportId);

        void onDismiss();
    }
}
