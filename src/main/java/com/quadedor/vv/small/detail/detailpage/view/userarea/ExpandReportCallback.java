/*
 * A delayed post callback that sends one expand report for the controller's current video, chosen
 * by the expanded flag captured at creation.
 */
package com.quadedor.vv.small.detail.detailpage.view.userarea;

import com.quadedor.vv.baselibrary.utils.PostCallbackUtils;
import com.quadedor.vv.small.report.expand.ExpandReportHelper;

final class ExpandReportCallback implements PostCallbackUtils.PostCallback {
    private final UserAreaController controller;
    private final boolean expanded;

    ExpandReportCallback(UserAreaController uac, boolean expandedState) {
        this.controller = uac;
        this.expanded = expandedState;
    }

    @Override
    public void onPosted(String tag) {
        // True reports an expand click and false an expand show; currentVideoItem is read when the
        // callback runs, not when it was posted.
        if (expanded) {
            ExpandReportHelper.getInstance().reportExpandClick(controller.currentVideoItem);
        } else {
            ExpandReportHelper.getInstance().reportExpandShow(controller.currentVideoItem);
        }
    }
}
