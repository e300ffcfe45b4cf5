package com.torviria.widget.dialog;

import android.content.Context;
import android.widget.CheckBox;

/**
 * The check box of a dialog's option rows.
 */
public class VDialogCustomCheckBox extends CheckBox {

    public VDialogCustomCheckBox(Context context) {
        super(context);
    }

    public void setTextColorResId(int colorResId) {
        setTextColor(getContext().getColorStateList(colorResId));
    }
}
