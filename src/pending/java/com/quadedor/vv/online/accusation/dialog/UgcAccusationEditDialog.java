package com.quadedor.vv.online.accusation.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import bi.c_2;
import bi.l_2;

import org.greenrobot.eventbus.ThreadMode;

import event.UiModeChangeEvent;

/**
 * Edit dialog that stays registered on the bus while shown.
 */
public class UgcAccusationEditDialog extends Dialog implements DialogInterface.OnDismissListener {

    protected UgcAccusationEditDialog() {
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!c_2.c().j(this)) {
            c_2.c().p(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Unregisters only when onDismiss is actually called; it must be set as this dialog's
        // dismiss listener for that to happen.
        if (c_2.c().j(this)) {
            c_2.c().r(this);
        }
    }

    @l_2(threadMode = ThreadMode.MAIN)
    public void onUiModeChangeEvent(UiModeChangeEvent event) {
        dismiss();
    }

}
