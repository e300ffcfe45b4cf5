/*
 * Declares the chainable calls of a dialog builder: each setter returns a DialogBuilder so calls
 * can be strung together, and create() ends the chain.
 */
package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

/**
 * The calls a dialog builder takes before it creates its dialog.
 */
public interface DialogBuilder {
    DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener);

    DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener);

    DialogBuilder setIcon(int iconResId);

    DialogBuilder setIcon(Drawable icon);

    DialogBuilder setTitle(CharSequence title);

    DialogBuilder setOnShowListener(DialogInterface.OnShowListener listener);

    /**
     * Turns the values set so far into a Dialog.
     */
    Dialog create();
}
