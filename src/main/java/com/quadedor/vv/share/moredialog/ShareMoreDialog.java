/*
 * Dialog subclass with only a protected no-argument constructor, for subclasses or same-package
 * code.
 */
package com.quadedor.vv.share.moredialog;

import android.app.Dialog;

public class ShareMoreDialog extends Dialog {

    protected ShareMoreDialog() {
        super(null);
    }
}
