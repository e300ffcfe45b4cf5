/*
 * Implements DialogWrapper over the platform AlertDialog in two phases. Setters that return the
 * wrapper only configure the Builder, create builds the dialog, and the void calls then act on
 * that dialog. Before create, those calls do nothing or return null or false, and show swallows
 * the resulting exception.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.vivo.upgradelibrary.common.log.Log2;
import com.vivo.upgradelibrary.vivostyledialog.common.theme.ThemeUtil;

public final class AlertDialogWrapper implements DialogWrapper {

    public final AlertDialog.Builder builder;

    /**
     * Null until create, and each create call builds a fresh dialog from the builder and replaces
     * the reference.
     */
    public AlertDialog dialog;

    public AlertDialogWrapper(Context activity) {
        // The theme id comes from ThemeUtil's process-wide choice, which this call triggers if no
        // earlier call has.
        int theme = ThemeUtil.getTheme(activity).getDialogThemeId();
        builder = new AlertDialog.Builder(activity, theme);
    }

    @Override
    public final DialogWrapper create() {
        dialog = builder.create();
        return this;
    }

    @Override
    public final void dismiss() {
        // Dismiss runs only on a visible dialog, and any exception from it is logged under the
        // CompatDialog tag rather than thrown.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Log2.info("CompatDialog", "Exception:" + e);
            }
        }
    }

    @Override
    public final Button getButton(int i) {
        // Returns null before create. After it, the platform returns null for a button slot that
        // was never set.
        if (dialog != null) {
            return dialog.getButton(i);
        }
        return null;
    }

    @Override
    public final Dialog getDialog() {
        return dialog;
    }

    @Override
    public final boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    @Override
    public final void setCanceledOnTouchOutside(boolean z) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(z);
        }
    }

    @Override
    public final DialogWrapper setTitle(int i) {
        // Builder setters only shape dialogs made by a later create, so calling them afterwards
        // leaves the current dialog unchanged.
        builder.setTitle(i);
        return this;
    }

    @Override
    public final DialogWrapper setTitle(String s) {
        builder.setTitle(s);
        return this;
    }

    @Override
    public final DialogWrapper setView(View view) {
        builder.setView(view);
        return this;
    }

    @Override
    public final void show() {
        try {
            // Before create the dialog is null, and that exception, like any thrown by show
            // itself, is dropped silently.
            dialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public final void setCancelable(boolean cancelable) {
        // Dialog-level settings like this one apply straight to the dialog, so if they are made
        // before create they are lost.
        if (dialog!= null) {
            dialog.setCancelable(cancelable);
        }
    }

    @Override
    public final void setOnKeyListener(DialogInterface.OnKeyListener listener){
        if (dialog!= null) {
            dialog.setOnKeyListener(listener);

        }
    }

    @Override
    public final void setOnDismissListener(DialogInterface.OnDismissListener dialogInterface)
    {
        if(dialog != null ){
            dialog.setOnDismissListener(dialogInterface);
        }
    }

    @Override
    public DialogWrapper setNegativeButton(String text, DialogInterface.OnClickListener dialogInterface) {
        // Each button setter replaces the builder's earlier text and listener for that slot.
        builder.setNegativeButton(text,dialogInterface);
        return this;
    }

    @Override
    public DialogWrapper setNegativeButton(int textId, DialogInterface.OnClickListener dialogInterface) {
        builder.setNegativeButton(textId,dialogInterface);
        return this;
    }

    @Override
    public DialogWrapper setPositiveButton(String text, DialogInterface.OnClickListener dialogInterface) {
        builder.setPositiveButton(text,dialogInterface);
        return this;
    }

    @Override
    public DialogWrapper setPositiveButton(int textId, DialogInterface.OnClickListener dialogInterface) {
        builder.setPositiveButton(textId,dialogInterface);
        return this;
    }

    @Override
    public DialogWrapper setMessage(String text) {
        builder.setMessage(text);
        return this;
    }

    @Override
    public DialogWrapper setNeutralButton(String text, DialogInterface.OnClickListener dialogInterface) {
        builder.setNeutralButton(text,dialogInterface);
        return this;
    }

    @Override
    public DialogWrapper setNeutralButton(int text, DialogInterface.OnClickListener dialogInterface) {
        builder.setNeutralButton(text,dialogInterface);
        return this;
    }
}
