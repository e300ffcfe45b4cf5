/*
 * Fluent dialog facade that picks a backend once, in the constructor: CompatDialog2 when
 * DeviceUtils2 reports support for it or a preference for it, otherwise AlertDialogWrapper. Title,
 * message, view and button setters go to the wrapper and must come before buildDialog. With
 * AlertDialogWrapper, the cancel, key and dismiss settings act on the built dialog and so must
 * come after it. show then guards against showing twice and against a finishing or untraceable
 * activity.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;

import com.torviria.resmap.bridge.ContextBridge;
import com.vivo.upgradelibrary.common.log.Log2;
import com.vivo.upgradelibrary.common.utils.DeviceUtils2;

public class CompatDialog {
    /**
     * Type codes given to ButtonClickListener: 1 is positive, 2 is negative, and 3 is middle,
     * which maps to the neutral slot.
     */
    private static final int CANCEL_BTN = 2;
    private static final int MIDDLE_BTN = 3;
    private static final int OK_BTN = 1;
    private static final String TAG = "CompatDialog";
    /**
     * Used only by the finishing check in show. A null value makes that check report finished, so
     * show does nothing.
     */
    private Context mContext;
    /**
     * These three are only stored by the ...Click setters, and nothing in this class invokes them.
     */
    DialogInterface.OnClickListener mMiddleClickListener;
    DialogInterface.OnClickListener mNegativeClickListener;
    DialogInterface.OnClickListener mPositiveClickListener;
    DialogWrapper mDialogWrapper;
    /**
     * Starts at -1 and is only read in this class, through getClickBtnType.
     */
    int mClickBtnType = -1;

    /**
     * Text-only button setters attach a ButtonClickListener carrying this dialog and the slot's
     * type code.
     */
    public CompatDialog setMiddleButton(String str) {
        mDialogWrapper.setNeutralButton(str, new ButtonClickListener(this, MIDDLE_BTN));
        return this;
    }

    public CompatDialog setNegativeButton(String str) {
        mDialogWrapper.setNegativeButton(str, new ButtonClickListener(this, CANCEL_BTN));
        return this;
    }

    public CompatDialog setPositiveButton(String str) {
        mDialogWrapper.setPositiveButton(str, new ButtonClickListener(this, OK_BTN));
        return this;
    }

    public CompatDialog setTitle(String str) {
        mDialogWrapper.setTitle(str);
        return this;
    }

    public CompatDialog setMiddleButton(int i) {
        mDialogWrapper.setNeutralButton(i, new ButtonClickListener(this, MIDDLE_BTN));
        return this;
    }

    public CompatDialog setNegativeButton(int i) {
        mDialogWrapper.setNegativeButton(i, new ButtonClickListener(this, CANCEL_BTN));
        return this;
    }

    public CompatDialog setPositiveButton(int i) {
        mDialogWrapper.setPositiveButton(i, new ButtonClickListener(this, OK_BTN));
        return this;
    }

    public CompatDialog setTitle(int i) {
        mDialogWrapper.setTitle(i);
        return this;
    }

    /**
     * The overloads that take a listener pass it straight to the wrapper, with no
     * ButtonClickListener or type code in between.
     */
    public CompatDialog setMiddleButton(String str, DialogInterface.OnClickListener onClickListener) {
        mDialogWrapper.setNeutralButton(str, onClickListener);
        return this;
    }

    public CompatDialog setNegativeButton(String str, DialogInterface.OnClickListener onClickListener) {
        mDialogWrapper.setNegativeButton(str, onClickListener);
        return this;
    }

    public CompatDialog setPositiveButton(String str, DialogInterface.OnClickListener onClickListener) {
        mDialogWrapper.setPositiveButton(str, onClickListener);
        return this;
    }

    public CompatDialog setMiddleButton(int i, DialogInterface.OnClickListener onClickListener) {
        mDialogWrapper.setNeutralButton(i, onClickListener);
        return this;
    }

    public CompatDialog setNegativeButton(int i, DialogInterface.OnClickListener onClickListener) {
        mDialogWrapper.setNegativeButton(i, onClickListener);
        return this;
    }

    public CompatDialog setPositiveButton(int i, DialogInterface.OnClickListener onClickListener) {
        mDialogWrapper.setPositiveButton(i, onClickListener);
        return this;
    }

    public CompatDialog(Context context) {
        mContext = context;
        // Either check being true selects CompatDialog2, so supportsCompatDialog false with
        // prefersCompatDialog true still gives CompatDialog2.
        if (DeviceUtils2.supportsCompatDialog() || DeviceUtils2.prefersCompatDialog()) {
            mDialogWrapper = new CompatDialog2(context);
        } else {
            mDialogWrapper = new AlertDialogWrapper(context);
        }
    }

    /**
     * Any context that can't be traced to an Activity counts as finished. An Application is a
     * ContextWrapper whose base is neither an Activity, a ContextBridge nor a ContextThemeWrapper,
     * so it returns true and show stays silent.
     */
    private boolean isActivityFinish() {
        if (mContext == null) {
            Log2.debug(TAG, "isActivityFinish  mContext == null");
            return true;
        } else if (mContext instanceof Activity) {
            Log2.debug(TAG, "isActivityFinish  mContext instanceof Activity)");
            return ((Activity) mContext).isFinishing();
        } else if (mContext instanceof ContextWrapper) {
            return isContextWrapperFinish(mContext);
        } else {
            Log2.debug(TAG, "isActivityFinish  true");
            return true;
        }
    }

    /**
     * Walks down base contexts one level per call. An Activity base answers isFinishing, a
     * ContextBridge or ContextThemeWrapper base recurses, and anything else, including a null
     * base, counts as finished. For example, a ContextThemeWrapper around an Activity returns that
     * Activity's isFinishing.
     */
    private boolean isContextWrapperFinish(Context context) {
        if (context == null) {
            Log2.debug(TAG, "isActivityFinish  isContextWrapperFinish context == null");
            return true;
        } else if (context instanceof ContextWrapper) {
            if (((ContextWrapper) context).getBaseContext() == null) {
                Log2.debug(TAG, "isActivityFinish  isContextWrapperFinish context.getBaseContext() == null");
                return true;
            } else if (((ContextWrapper) context).getBaseContext() instanceof Activity) {
                boolean isFinishing = ((Activity) ((ContextWrapper) context).getBaseContext()).isFinishing();
                Log2.debug(TAG, "isActivityFinish  contextThemeWrapperInnerInner.getBaseContext() instanceof Activity isActivityFinish=" + isFinishing);
                return isFinishing;
            } else if (((ContextWrapper) context).getBaseContext() instanceof ContextBridge) {
                Log2.debug(TAG, "isActivityFinish  contextThemeWrapperInner.getBaseContext() instanceof ContextBridge)");
                return isContextWrapperFinish((ContextBridge) ((ContextWrapper) context).getBaseContext());
            } else if (!(((ContextWrapper) context).getBaseContext() instanceof ContextThemeWrapper)) {
                return true;
            } else {
                Log2.debug(TAG, "isActivityFinish  contextThemeWrapperInner.getBaseContext() instanceof ContextThemeWrapper)");
                return isContextWrapperFinish((ContextThemeWrapper) ((ContextWrapper) context).getBaseContext());
            }
        } else {
            return true;
        }
    }

    /**
     * With AlertDialogWrapper this creates the dialog, so it must come before show and before the
     * dialog-level setters.
     */
    public CompatDialog buildDialog() {
        mDialogWrapper.create();
        return this;
    }

    /**
     * There is no showing check here; the wrapper decides, and AlertDialogWrapper ignores the call
     * when the dialog is not visible.
     */
    public void dismiss() {
        mDialogWrapper.dismiss();
    }

    public Button getButton(int i) {
        DialogWrapper dialogWrapper = mDialogWrapper;
        if (dialogWrapper != null) {
            return dialogWrapper.getButton(i);
        }
        return null;
    }

    public int getClickBtnType() {
        return mClickBtnType;
    }

    public Dialog getDialog() {
        return mDialogWrapper.getDialog();
    }

    public boolean isShowing() {
        return mDialogWrapper.isShowing();
    }

    public void setCancelable(boolean z) {
        DialogWrapper dialogWrapper = mDialogWrapper;
        if (dialogWrapper != null) {
            dialogWrapper.setCancelable(z);
        }
    }

    public void setCanceledOnTouchOutside(boolean z) {
        DialogWrapper dialogWrapper = mDialogWrapper;
        if (dialogWrapper != null) {
            dialogWrapper.setCanceledOnTouchOutside(z);
        }
    }

    /**
     * A back-key cancel listener is installed only when the flag is true.
     */
    public void setCanceledWhenKeyBack(boolean z) {
        DialogWrapper dialogWrapper = mDialogWrapper;
        // A false flag installs nothing and leaves any listener set earlier in place.
        if (dialogWrapper != null && z) {
            dialogWrapper.setOnKeyListener(new CancelOnBackListener());
        }
    }

    public CompatDialog setMessage(String str) {
        mDialogWrapper.setMessage(str);
        return this;
    }

    public CompatDialog setMiddleButtonClick(DialogInterface.OnClickListener onClickListener) {
        mMiddleClickListener = onClickListener;
        return this;
    }

    public CompatDialog setNegativeButtonClick(DialogInterface.OnClickListener onClickListener) {
        mNegativeClickListener = onClickListener;
        return this;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        DialogWrapper dialogWrapper = mDialogWrapper;
        if (dialogWrapper != null) {
            dialogWrapper.setOnDismissListener(onDismissListener);
        }
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        DialogWrapper dialogWrapper = mDialogWrapper;
        if (dialogWrapper != null) {
            dialogWrapper.setOnKeyListener(onKeyListener);
        }
    }

    public CompatDialog setPositiveButtonClick(DialogInterface.OnClickListener onClickListener) {
        mPositiveClickListener = onClickListener;
        return this;
    }

    public CompatDialog setView(View view) {
        mDialogWrapper.setView(view);
        return this;
    }

    public void show() {
        DialogWrapper dialogWrapper = mDialogWrapper;
        // Because of short-circuit order, a visible dialog is never shown again, and the context
        // walk runs only for a hidden one.
        if (dialogWrapper != null && !isShowing() && !isActivityFinish()) {
            try {
                // Any exception from the wrapper's show is dropped with no log.
                dialogWrapper.show();
            } catch (Exception e) {
            }
        }
    }
}
