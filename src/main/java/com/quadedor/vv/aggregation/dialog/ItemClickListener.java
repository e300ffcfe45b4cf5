/*
 * Handles a tap on an episode in the popup. It first dismisses the popup and reports a jump event
 * with the aggregation id, video id, request id and page id. Then it switches to the tapped
 * episode unless that episode is the page's current video or has no video. When pageFrom is not 2,
 * the switch opens the single-aggregation detail page through openSingleAggregation. When pageFrom
 * is 2, an AggregationSwitchEvent is posted instead.
 */
package com.quadedor.vv.aggregation.dialog;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.aggregation.AggregationReportBean;
import com.quadedor.vv.aggregation.bean.AggregationDetailItemBean;
import com.quadedor.vv.aggregation.recycleview.AggregationVideoDelegate;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.DeviceIdProxy;
import com.quadedor.vv.report.ReportFacade;

import org.greenrobot.eventbus.EventBus;

final class ItemClickListener implements AggregationVideoDelegate.VideoItemActionListener {
    private final AggregationPopupView2 popup;

    ItemClickListener(AggregationPopupView2 aggregationPopupView2) {
        this.popup = aggregationPopupView2;
    }

    @Override
    public final void onItemClick(AggregationDetailItemBean aggregationDetailItemBean, int position) {
        // Dismissal and the report come before any check, so even a tap on the current episode
        // closes the popup and is reported.
        this.popup.dismiss();
        AggregationReportBean aggregationReportBean = new AggregationReportBean(this.popup.pageItem.coverUrl, this.popup.pageItem.resolveVideoId());
        OnlineVideo onlineVideo = this.popup.pageItem.video;
        if (onlineVideo != null) {
            aggregationReportBean.requestId = onlineVideo.ugcReqId;
        }
        String pagerId = DeviceIdProxy.getInstance().getCurrentPageId(this.popup.context);
        if (TextUtils.isEmpty(pagerId)) {
            pagerId = "null";
        }
        aggregationReportBean.pagerId = pagerId;
        ReportFacade.onTraceJumpImmediateEvent("004|018|01|203", aggregationReportBean);
        SmallVideoDetailPageItem smallVideoDetailPageItem = this.popup.pageItem;
        // getOnlineVideo() is checked for null here before its videoId is compared.
        if (aggregationDetailItemBean.getOnlineVideo() != null && aggregationDetailItemBean.getOnlineVideo().videoId.equals(smallVideoDetailPageItem.resolveVideoId())) {
            return;
        }
        final OnlineVideo onlineVideo2 = aggregationDetailItemBean.getOnlineVideo();
        if (onlineVideo2 == null) {
            return;
        }
        // The route is deferred by 80 ms through postDelayed on the popup view, after dismiss has
        // already been called.
        if (this.popup.pageFrom != 2) {
            this.popup.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ItemClickListener.this.popup.openSingleAggregation(onlineVideo2);
                }
            }, 80L);
        } else if (this.popup.activity != null) {
            FragmentActivity fragmentActivity = this.popup.activity;
            int hashCode = 0;
            if (fragmentActivity != null) {
                hashCode = fragmentActivity.hashCode();
            }
            EventBus.getDefault().post(new AggregationSwitchEvent(onlineVideo2.videoId, this.popup.pageItem.coverUrl, hashCode));
        }
    }
}
