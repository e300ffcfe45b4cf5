/*
 * Handles video rows. Exposures are reported while the page is visible and queued in pendingItems
 * otherwise; a tap opens the single-collection player at that video and reports the jump.
 */
package com.quadedor.vv.aggregation.activity;

import com.quadedor.vv.aggregation.AggregationReportBean;
import com.quadedor.vv.aggregation.AggregationReporter;
import com.quadedor.vv.aggregation.bean.AggregationDetailItemBean;
import com.quadedor.vv.aggregation.recycleview.AggregationVideoDelegate;
import com.quadedor.vv.online.smallvideo.manager.SingleAggregationLauncher;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;

final class VideoItemClickListener implements AggregationVideoDelegate.VideoItemActionListener {
    final AggregationDetailFragment fragment;
    VideoItemClickListener(AggregationDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemExpose(AggregationDetailItemBean bean, int position) {
        // Rows without a video, such as the profile row, are ignored.
        if (bean.getOnlineVideo() == null) {
            return;
        }
        // Queued exposures are kept in pendingItems rather than reported.
        if (fragment.isVisibleToUser) {
            AggregationReporter.reportVideoClick(fragment.aggregationId, bean.getOnlineVideo().getVideoId(), fragment.moduleName, position);
        } else {
            fragment.pendingItems.add(bean);
        }

    }

    @Override
    public void onItemClick(AggregationDetailItemBean bean, int position) {
        if (bean.getOnlineVideo() == null) {
            return;
        }
        OnlineVideo video = bean.getOnlineVideo();
        // The player receives the video's number and id along with the collection's id, name,
        // cover URL and landscape flag, all filled by the detail response.
        SingleAggregationLauncher.openSingleAggregation(fragment.getContext(),
                video.currentNum,
                video.getVideoId(),
                fragment.aggregationId,
                fragment.aggregationName,
                201,
                fragment.coverUrl,
                "",
                fragment.isLandscape, null);
        AggregationReportBean reportBean = new AggregationReportBean();
        reportBean.aggregationId = fragment.aggregationId;
        reportBean.videoId = video.getVideoId();
        reportBean.moduleName = fragment.moduleName;
        // The reported position is one less than the given position. Example: position 1 is
        // reported as "0".
        reportBean.posId = String.valueOf(position - 1);
        ReportFacade.onTraceJumpImmediateEvent("014|005|01|203", reportBean);
    }
}
