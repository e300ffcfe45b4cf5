/*
 * Dismisses the owning AppStoreGuidePopup when the view it listens on gets a single click, as
 * filtered by BaseClickListener.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.view.View;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

final class DismissClickListener extends BaseClickListener {

    final AppStoreGuidePopup popup;

    DismissClickListener(AppStoreGuidePopup aThis) {
        popup = aThis;
    }

    @Override
    public void onSingleClick(View v) {
        popup.dismiss();
    }
}
