/*
 * Forwards taps from the error page's action buttons to the delegate's onNetErrorPageClick, which
 * tells retry from settings by the view id.
 */
package com.quadedor.vv.uploader.ugcuploader.delegate;

import android.view.View;

import com.quadedor.vv.small.doublecolumn.UgcSdkNetErrorPageView;

/**
 * 网络错误页面点击监听器
 */
public final class NetErrorPageClickListener implements UgcSdkNetErrorPageView.ErrorActionListener {

    final UploaderDetailDelegate delegate;

    public NetErrorPageClickListener(UploaderDetailDelegate controller) {
        delegate = controller;
    }

    @Override
    public void onClick(View v) {
        delegate.onNetErrorPageClick(v);
    }
}
