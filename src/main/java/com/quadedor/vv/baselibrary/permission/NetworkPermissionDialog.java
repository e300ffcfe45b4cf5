/*
 * Specialises VideoPinkStyleDialog with its own layout and resource-backed title and content text,
 * and makes it hard to close. Outside taps are refused through isOutsideCancelable, and initViews
 * runs the base setup first and then marks the dialog non-cancelable.
 */
package com.quadedor.vv.baselibrary.permission;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.quadedor.vv.base.R;
import com.quadedor.vv.baselibrary.ui.dialog.VideoPinkStyleDialog;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;

public class NetworkPermissionDialog extends VideoPinkStyleDialog {

    @Override
    protected boolean isOutsideCancelable() {
        return false;
    }

    @Override
    protected String getContentText() {
        return ResourceUtils.getString(R.string.lib_network_location_permission_desc_main);
    }

    @Override
    protected String getTitleText() {
        return ResourceUtils.getString(R.string.lib_reminder);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lib_dialog_network_permission;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setCancelable(false);
        // onDialogKey returns false for every key, so the listener consumes nothing and keys go on
        // to the dialog's default handling, where setCancelable(false) already stops back from
        // closing it.
        getDialog().setOnKeyListener((dialog1, keyCode, event) -> onDialogKey(dialog1, keyCode, event));
    }

    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
}
