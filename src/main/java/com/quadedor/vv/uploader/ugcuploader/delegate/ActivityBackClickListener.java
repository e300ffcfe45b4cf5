/*
 * Sends the hosting activity back through onBackPressed when the view is tapped, reaching it via
 * the delegate's fragment. Taps do nothing while the fragment has no activity.
 */
package com.quadedor.vv.uploader.ugcuploader.delegate;

import android.app.Activity;
import android.view.View;

/**
 * Activity返回按钮点击监听器
 */
public final class ActivityBackClickListener implements View.OnClickListener {

    final UploaderDetailDelegate delegate;

    public ActivityBackClickListener(UploaderDetailDelegate controller) {
        delegate = controller;
    }

    @Override
    public void onClick(View v) {
        Activity activity = delegate.fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.onBackPressed();
    }
}
