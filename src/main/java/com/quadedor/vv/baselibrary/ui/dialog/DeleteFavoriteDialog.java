/*
 * Shows a circular deleting layout in a dialog; getLayoutRes supplies the layout.
 */
package com.quadedor.vv.baselibrary.ui.dialog;

import com.quadedor.vv.base.R;

public class DeleteFavoriteDialog extends BaseDialogFragment {


    @Override
    protected int getLayoutRes() {
        return R.layout.vv_base_lib_circular_deleting;
    }
}
