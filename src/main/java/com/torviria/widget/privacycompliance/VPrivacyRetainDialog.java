/*
 * Acts as a shell around an inner dialog held in a private field: dismiss() and show() do nothing
 * unless that field is set, and otherwise forward to it. After showing, show() sets the window
 * title from the platform string popup_window_default_title when DialogUtils says so. It then
 * applies the stored button color and gives the positive button a heavier text weight (70) than
 * the negative one (60).
 */
package com.torviria.widget.privacycompliance;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.widget.dialog.DialogUtils;
import com.torviria.widget.dialog.VDialog;

public class VPrivacyRetainDialog extends Dialog {

    private Dialog dialog;
    private int buttonColor;
    private Context context;

    protected VPrivacyRetainDialog() {
        super((Context) null);
    }

    /**
     * Button -1 is DialogInterface.BUTTON_POSITIVE. A VDialog gets the color as its stroke and an
     * AlertDialog as its text color; other dialog types are left unchanged.
     */
    public void setButtonColor(int color) {
        Dialog dialog2 = this.dialog;
        if (dialog2 != null) {
            if (dialog2 instanceof VDialog) {
                ((VDialog) dialog2).getButton(-1).setStrokeColor(color);
            } else if (dialog2 instanceof AlertDialog) {
                ((AlertDialog) dialog2).getButton(-1).setTextColor(color);
            }
        }
    }

    @Override
    public void dismiss() {
        Dialog dialog2 = this.dialog;
        if (dialog2 != null) {
            dialog2.dismiss();
        }
    }

    @Override
    public void show() {
        Dialog dialog2 = this.dialog;
        if (dialog2 != null) {
            dialog2.show();
            // Lookup failures are only logged, so a missing string leaves the default title and
            // show() carries on styling the buttons.
            try {
                if (DialogUtils.shouldSetDefaultTitle(this.context)) {
                    Window window = this.dialog.getWindow();
                    Context context2 = this.context;
                    window.setTitle(context2.getString(context2.getResources().getIdentifier("popup_window_default_title", "string", "android")));
                }
            } catch (Exception e) {
                VLogUtils.d("VPrivacyRetainDialog", "popup_window_default_title not found:" + e);
            }
            setButtonColor(this.buttonColor);
            Dialog dialog3 = this.dialog;
            if (dialog3 instanceof VDialog) {
                VTextWeightUtils.setTextWeight70(((VDialog) dialog3).getButton(-1).getButtonTextView());
                VTextWeightUtils.setTextWeight60(((VDialog) this.dialog).getButton(-2).getButtonTextView());
            } else if (dialog3 instanceof AlertDialog) {
                VTextWeightUtils.setTextWeight70(((AlertDialog) dialog3).getButton(-1));
                VTextWeightUtils.setTextWeight60(((AlertDialog) this.dialog).getButton(-2));
            }
        }
    }
}
