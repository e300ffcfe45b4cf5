/*
 * Dialog fragment with a confirm button and a cancel button that forwards the choice to a
 * DialogActionListener. The positive button gives onConfirm, while the negative button and the
 * back key give onCancel. The fragment's dismissal gives onDismiss. Each call is skipped when no
 * listener is set.
 */
package com.vivo.preview_module.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

import com.torviria.widget.dialog.VDialog;
import com.vivo.preview_module.R;

public class PersonalitySettingsDialog extends DialogFragment implements
        DialogInterface.OnClickListener, DialogInterface.OnKeyListener {
    private Dialog dialog;
    private DialogActionListener listener;

    public PersonalitySettingsDialog() {
        this.listener = (DialogActionListener) getActivity();
    }

    /**
     * Replaces whatever listener the constructor assigned.
     */
    public void setListener(DialogActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case DialogInterface.BUTTON_POSITIVE:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        VDialog.Builder builder = new VDialog.Builder(getActivity(), -2);
        builder.setTitle(R.string.vivo_magazine_personality_settings_dialog_title_new);
        builder.setMessage(R.string.vivo_magazine_personality_settings_dialog_message_new);
        builder.setPositiveButton(R.string.vivo_magazine_personality_settings_dialog_true_new, this);
        builder.setNegativeButton(R.string.vivo_magazine_personality_settings_dialog_cancel, this);
        builder.setOnKeyListener(this);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        if (dialog instanceof VDialog) {
            ((VDialog) dialog).setWindowInsetsEnabled(false);
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back first cancels through the listener and then dismisses, so the fragment's onDismiss
        // also reaches the listener afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listener != null) {
                listener.onCancel();
            }
            dialog.dismiss();
        }
        // Every key event is consumed, including keys other than back, so none reaches the
        // dialog's default handling.
        return true;
    }

    public interface DialogActionListener {
        void onConfirm();

        void onCancel();

        void onDismiss();
    }
}
