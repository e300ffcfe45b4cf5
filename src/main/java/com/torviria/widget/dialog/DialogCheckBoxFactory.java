/*
 * Hands out option-row check boxes bound to one context; get() makes a new factory on each call.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.widget.CheckBox;

/**
 * Makes the check boxes of a dialog's option rows.
 */
public class DialogCheckBoxFactory {
    private final Context context;

    private DialogCheckBoxFactory(Context context) {
        this.context = context;
    }

    public static DialogCheckBoxFactory get(Context context) {
        return new DialogCheckBoxFactory(context);
    }

    /**
     * Each call builds a new VDialogCustomCheckBox.
     */
    public CheckBox create() {
        return new VDialogCustomCheckBox(context);
    }
}
