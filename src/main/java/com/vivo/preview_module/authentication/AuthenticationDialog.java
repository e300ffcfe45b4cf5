/*
 * A DialogFragment offering three choices about authentication. The positive, neutral and negative
 * buttons, a cancel and the back key are forwarded to an optional ResultCallback, and button
 * presses are also reported with the source string. setSource and setCallback only set plain
 * fields, so they must be called before show; a fragment recreated by the system has both null.
 * The fragment also turns DialogGlobalSwitch on for its lifetime when it was off.
 */
package com.vivo.preview_module.authentication;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.dialog.DialogGlobalSwitch;
import com.vivo.preview_module.R;
import com.vivo.preview_module.util.LockStateUtil;

import app.buried.BuriedDataHelper;

import zenvenix.wrapper.ZenveNixWrapper;

public class AuthenticationDialog extends DialogFragment implements DialogInterface.OnKeyListener, DialogInterface.OnClickListener {

    public interface ResultCallback {
        void onPositiveClick();

        void onNegativeClick();

        void onNeutralClick();
    }

    private ResultCallback callback;
    private String source;
    /**
     * True only when this fragment itself enabled the global switch, so onDestroy turns it off
     * only in that case.
     */
    private boolean needsRestore;

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setSource(String source){
        this.source = source;
    }


    /**
     * Button names "2", "8" and "7" are sent for negative, positive and neutral; is_lock is read
     * at click time.
     */
    public void reportButtonClick(String buttonName,String source) {
        BuriedDataHelper.getInstance()
            .newLambdaReportParam("010|002|01|008")
            .put("type","8")
            .put("button_name", buttonName)
            .put("source", source)
            .put("is_lock",LockStateUtil.getLockState())
            .report();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) {
            callback.onNegativeClick();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any value other than the three DialogInterface buttons does nothing.
        if (which != DialogInterface.BUTTON_NEUTRAL) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                if (callback != null) {
                    callback.onNegativeClick();
                }
                reportButtonClick("2", source);
            } else if (which == DialogInterface.BUTTON_POSITIVE) { // Positive button
                if (callback != null) {
                    callback.onPositiveClick();
                }
                reportButtonClick("8", source);
            }
        } else {// Neutral button
            if (callback != null) {
                callback.onNeutralClick();
            }
            reportButtonClick("7", source);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!DialogGlobalSwitch.isEnabled()) {
            DialogGlobalSwitch.setEnabled(true);
            needsRestore = true;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        VDialog.Builder builder = new VDialog.Builder(getActivity(), -2);
        builder.setTitle(R.string.vivo_magazine_authentication_setting);
        builder.setPositiveButton(R.string.vivo_magazine_authentication_never, this);
        builder.setNeutralButton(R.string.vivo_magazine_authentication_every_time, this);
        builder.setNegativeButton(R.string.vivo_magazine_authentication_cancel, this);
        builder.setOnKeyListener(this);
        // Both the builder and the fragment are made non-cancelable, which leaves the back key to
        // onKey.
        builder.setCancelable(false);
        Dialog dialog = builder.create();
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        if (dialog instanceof VDialog) {
            VDialog vDialog = (VDialog) dialog;
            // The window-insets call runs only when the builder returned a VDialog.
            vDialog.setWindowInsetsEnabled(false);
        }
        return dialog;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(needsRestore){
            DialogGlobalSwitch.setEnabled(false);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The back key counts as a negative choice without a report, dismisses the dialog and is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (callback != null) {
                callback.onNegativeClick();
            }
            dialog.dismiss();
            return true;
        }
        // Volume keys are forwarded only on key down and return false, so they are not consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE)) {
            ZenveNixWrapper.Companion.getInstance().onVolumeClick(keyCode);
        }
        return false;
    }
}
