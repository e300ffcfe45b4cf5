/*
 * Consumes the back key while the comment edit dialog is open and closes the dialog held by the
 * delegate. Other keys return false, so the dialog handles them normally.
 */
package com.quadedor.vv.small.fullplayer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

final class DismissOnBackKeyListener implements DialogInterface.OnKeyListener {
    final FullPlayerVideoInfoDelegate delegate;

    DismissOnBackKeyListener(FullPlayerVideoInfoDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Returns true for every back event, down and up alike, even when no dialog is found, so
        // the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogFragment fragment = delegate.commentEditDialog;
            if (fragment != null) {
                final Dialog dialog = fragment.getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
            return true;
        }
        return false;
    }
}
