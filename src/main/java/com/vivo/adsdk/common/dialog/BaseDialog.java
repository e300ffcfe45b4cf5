/*
 * Dialog base class whose cancel, dismiss and show catch any Throwable from the platform. The
 * error is logged with the dialog's string form, so a call on a window that can no longer be used
 * logs the error instead of propagating it to the caller. Subclasses reach these through super.
 */
package com.vivo.adsdk.common.dialog;

import android.app.Dialog;
import android.content.Context;

import com.vivo.adsdk.common.util.VOpenLog;

public class BaseDialog extends Dialog {
    public static final String TAG = "BaseDialog";
    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    public void cancel() {
        try {
            super.cancel();
        }catch (Throwable throwable){
            VOpenLog.e(TAG,this + "cancel "+throwable.getMessage());
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        }catch (Throwable throwable){
            VOpenLog.e(TAG,this + "dismiss "+throwable.getMessage());
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        }catch (Throwable throwable){
            VOpenLog.e(TAG,this + "show "+throwable.getMessage());
        }

    }
}
