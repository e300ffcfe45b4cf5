/*
 * Dialog fragment whose only behaviour is supplying its loading layout to BaseDialogFragment
 * through getLayoutRes.
 */
package com.quadedor.vv.baselibrary.view;

import com.quadedor.vv.base.R;
import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;

/**
 * 检查版本更新加载弹出框
 */
public class UpgradeDialog extends BaseDialogFragment {

    @Override
    protected int getLayoutRes() {
        return R.layout.lib_upgrade_dialog_loading;
    }

}
