/*
 * Applies a description expand or collapse to the user area. It tells the controller's listener,
 * hides the expand hint while expanded, and hides the full-screen icon layout and bind view on
 * expand, bringing both back on collapse. It then posts delayed reports.
 */
package com.quadedor.vv.small.detail.detailpage.view.userarea;

import android.view.View;

import com.quadedor.vv.baselibrary.ui.view.ExpandableTextView;
import com.quadedor.vv.baselibrary.utils.PostCallbackUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.small.detail.bind.BindActivityView;

public final class ExpandStateListener implements ExpandableTextView.OnExpandableListener {
    private final UserAreaController controller;

    public ExpandStateListener(UserAreaController uac) {
        this.controller = uac;
    }

    @Override
    public void onExpandStateChanged(boolean expanded) {
        UserAreaController.ExpandChangeListener listener = controller.expandListener;
        if (listener != null) {
            listener.onExpandChanged(expanded);
        }
        ViewUtils2.setViewVisibility(controller.expandHintView, expanded ? View.GONE : View.VISIBLE);
        if (expanded) {
            View iconView = controller.fullIconLayout;
            if (iconView != null) {
                // Visibility is saved before hiding it, or a later collapse would restore GONE;
                // the non-forced call can still be skipped by the unlock check.
                controller.savedVisibility = iconView.getVisibility();
                controller.setPlayModeVisibility(View.GONE, false);
            }
            BindActivityView bindView = controller.bindController;
            if (bindView != null) {
                bindView.setIsShow(false);
            }
        } else {
            View iconView = controller.fullIconLayout;
            if (iconView != null) {
                controller.setPlayModeVisibility(controller.savedVisibility, false);
                // Alpha is reset because applyAlpha or setIconAlpha can leave the layout faded.
                controller.fullIconLayout.setAlpha(1.0f);
            }
            BindActivityView bindView = controller.bindController;
            if (bindView != null) {
                bindView.setIsShow(true);
            }
        }
        // Topic reporting with reportAll set runs only on expand, and only once currentVideo is
        // set, because reportRemainingEvents takes its report ids from it.
        if (controller.currentVideo != null && expanded) {
            PostCallbackUtils.postWithDefaultDelay(new VisibilityReportCallback(controller, expanded));
        }
        PostCallbackUtils.postWithDefaultDelay(new ExpandReportCallback(controller, expanded));
    }
}
