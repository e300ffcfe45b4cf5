/*
 * Abstract BaseTipsPopupWindow subclass that only passes its Context to the superclass
 * constructor.
 */
package com.torviria.widget.tipspopupwindow;

import android.content.Context;

/**
 * @hide
 */
public abstract class TipsContextBase extends BaseTipsPopupWindow {

    public TipsContextBase(Context context) {
        super(context);
    }
}
