/*
 * Closes the owning AppStoreGuidePopup when its close icon gets a single click, as filtered by
 * BaseClickListener.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.view.View;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

final class CloseClickListener extends BaseClickListener {

    final AppStoreGuidePopup popup;

    CloseClickListener(AppStoreGuidePopup aThis) {
        popup = aThis;
    }

    @Override
    public void onSingleClick(View v) {
        popup.dismiss();
    }
}
