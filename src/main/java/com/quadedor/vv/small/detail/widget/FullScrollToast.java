/*
 * Reuses the AutoPlayGuidDialog behaviour, changing only the layout it inflates.
 */
package com.quadedor.vv.small.detail.widget;

import com.quadedor.vv.small.R;
import com.quadedor.vv.small.detail.autoplay.AutoPlayGuidDialog;

public class FullScrollToast extends AutoPlayGuidDialog {
    @Override
    protected int getLayoutId() {
        return R.layout.full_scorll_toast;
    }
}
