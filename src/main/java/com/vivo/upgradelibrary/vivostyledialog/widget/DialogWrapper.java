/*
 * A dialog interface with builder-style setters for title, message, content view and positive,
 * negative and neutral buttons, each text given as a string or a resource id. It also offers
 * create, show and dismiss, and control of cancelling, key presses and dismissal. The setters
 * return a DialogWrapper, so calls can be chained.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * The upgrade dialog as CompatDialog drives it, whichever dialog class draws it (the platform
 * AlertDialog or the vivo-style one).
 */
public interface DialogWrapper {
    DialogWrapper create();

    void dismiss();

    Button getButton(int whichButton);

    /**
     * The platform Dialog behind the wrapper, for calls this interface doesn't cover.
     */
    Dialog getDialog();

    boolean isShowing();

    void setCanceledOnTouchOutside(boolean canceledOnTouchOutside);

    DialogWrapper setTitle(int resId);

    DialogWrapper setTitle(String title);

    DialogWrapper setView(View view);

    void show();

    void setCancelable(boolean cancelable);

    void setOnKeyListener(DialogInterface.OnKeyListener listener);

    void setOnDismissListener(DialogInterface.OnDismissListener listener);

    DialogWrapper setNegativeButton(String text, DialogInterface.OnClickListener listener);

    DialogWrapper setNegativeButton(int textResId, DialogInterface.OnClickListener listener);

    DialogWrapper setPositiveButton(String text, DialogInterface.OnClickListener listener);

    DialogWrapper setPositiveButton(int textResId, DialogInterface.OnClickListener listener);

    DialogWrapper setMessage(String message);

    DialogWrapper setNeutralButton(String text, DialogInterface.OnClickListener listener);

    DialogWrapper setNeutralButton(int textResId, DialogInterface.OnClickListener listener);
}
