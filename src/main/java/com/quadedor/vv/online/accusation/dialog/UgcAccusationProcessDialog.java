/*
 * A dialog that closes itself through the close-listener callback, which simply dismisses it when
 * onCloseDialog is called.
 */
package com.quadedor.vv.online.accusation.dialog;

import android.app.Dialog;

import com.quadedor.vv.online.accusation.AccusationCloseListener;

/**
 * Description: UGC 举报接口处理Dialog
 */
public class UgcAccusationProcessDialog extends Dialog implements AccusationCloseListener {

    protected UgcAccusationProcessDialog() {
        super(null);
    }

    @Override
    public void onCloseDialog() {
        dismiss();
    }
}
