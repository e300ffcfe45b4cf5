/*
 * Links the aggregation episode area to the controller: selecting an episode logs a trace event
 * and then opens the aggregation popup.
 */
package com.quadedor.vv.small.detail.detailpage.view.userarea;

import com.quadedor.vv.aggregation.aggregationepisode.EpisodeActionListener;
import com.quadedor.vv.report.ReportFacade;

public final class UserAreaAggregationListener implements EpisodeActionListener {
    private final UserAreaController controller;

    public UserAreaAggregationListener(UserAreaController controller) {
        this.controller = controller;
    }

    @Override
    public void onEpisodeSelected() {
        ReportFacade.onTraceJumpImmediateEvent("004|205|01|203", null);
        controller.showAggregationPopup();
    }

    @Override
    public boolean isEpisodeSelectable() {
        // Episodes are selectable only while the overlay exists and its user-visible hint is true.
        return controller.fragment != null && controller.fragment.getUserVisibleHint();
    }
}
