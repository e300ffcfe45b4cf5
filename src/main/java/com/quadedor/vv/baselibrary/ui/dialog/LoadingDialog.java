/*
 * Shows a loading layout in a dialog, supplying only the layout resource through getLayoutRes.
 */
package com.quadedor.vv.baselibrary.ui.dialog;

import com.quadedor.vv.base.R;

/**
 * Loading dialog
 *
 **/
public class LoadingDialog extends BaseDialogFragment {

    @Override
    protected int getLayoutRes() {
        return R.layout.lib_dialog_loading;
    }
}
