/*
 * Routes the refresh button click to the delegate's refreshDetailPage, which asks the page
 * controller to reload the detail.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import com.quadedor.vv.baselibrary.ui.view.RefreshableView;

/**
 * 刷新按钮
 */
final class RefreshClickListener implements RefreshableView.OnRefreshListener {

    final DetailPageDelegate detail;

    RefreshClickListener(DetailPageDelegate detail) {
        this.detail = detail;
    }

    @Override
    public void onRefreshBtnClick() {
        detail.refreshDetailPage();
    }
}
