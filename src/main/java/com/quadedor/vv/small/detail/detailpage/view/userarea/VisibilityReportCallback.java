/*
 * A delayed callback that runs topic reporting for the controller, passing its own flag as
 * reportAll and the controller's isVideoExpanded, read at run time, as the selected state.
 */
package com.quadedor.vv.small.detail.detailpage.view.userarea;

import com.quadedor.vv.baselibrary.utils.PostCallbackUtils;

final class VisibilityReportCallback implements PostCallbackUtils.PostCallback {
    private final UserAreaController controller;
    private final boolean expanded;

    VisibilityReportCallback(UserAreaController uac, boolean expandedState) {
        this.controller = uac;
        this.expanded = expandedState;
    }

    @Override
    public void onPosted(String tag) {
        controller.reportRemainingEvents(controller.isVideoExpanded, expanded);
    }
}
