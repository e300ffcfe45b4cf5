/*
 * Single-click handler that sends the hosting activity back through onBackPressed. It does nothing
 * when the delegate has no fragment or the fragment has no activity; the filtering that leads to
 * onSingleClick lives in BaseClickListener.
 */
package com.quadedor.vv.uploader.ugcuploader.delegate;

import android.app.Activity;
import android.view.View;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

/**
 * 返回按钮点击监听器
 */
public final class BackClickListener extends BaseClickListener {

    final UploaderDetailDelegate delegate;

    public BackClickListener(UploaderDetailDelegate controller) {
        delegate = controller;
    }

    @Override
    public void onSingleClick(View view) {
        if (delegate.fragment != null) {
            Activity activity = delegate.fragment.getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }
}
