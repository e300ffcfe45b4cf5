/*
 * Shows a loading view in a dialog with no dim behind it, which a touch outside does not close.
 */
package com.quadedor.vv.baselibrary.ui.dialog;

import com.quadedor.vv.base.R;

/**
 * 通用Loading Dialog
 */
public class CommonLoadingDialog extends BaseDialogFragment {


    @Override
    protected boolean isDimDisabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vv_base_online_video_loading_view;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Needs the dialog created by the base class.
        getDialog().setCanceledOnTouchOutside(false);
    }
}
