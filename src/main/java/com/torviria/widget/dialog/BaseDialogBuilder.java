package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The base of the builders that build a whole dialog of their own (such as the privacy
 * compliance dialog) with a context and a theme.
 */
public abstract class BaseDialogBuilder {

    public BaseDialogBuilder(Context context, int themeResId) {
    }

    public abstract Dialog build();
}
