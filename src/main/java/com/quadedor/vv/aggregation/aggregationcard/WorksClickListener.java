/*
 * Handles a tap on an episode card. Tapping the episode the page item already shows does nothing.
 * Otherwise it stores that the user picked a card, moves the highlight, scrolls to and exposes the
 * tapped card, stamps the video with scene and trace data, hands it to notifyVideoChanged, and
 * reports a click trace.
 */
package com.quadedor.vv.aggregation.aggregationcard;

import com.quadedor.vv.aggregation.report.UgcAggregationCardBean;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.storage.PrefsWrapper;
import com.quadedor.vv.online.manager.AggregationCardStore;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.DeviceIdProxy;
import com.quadedor.vv.report.ReportFacade;

public final class WorksClickListener implements SlideUploaderAdapter.OnCardClickListener {

    final AggregationCardArea area;
    final SmallVideoDetailPageItem item;

    public WorksClickListener(AggregationCardArea area, SmallVideoDetailPageItem item) {
        this.area = area;
        this.item = item;
    }

    @Override
    public final void onCardClick(OnlineVideo onlineVideo, int position) {
        // A null video is ignored before the log line dereferences it.
        if (onlineVideo == null) {
            return;
        }
        VideoLog.debug(AggregationCardArea.TAG, "onWorksVideoClicked==" + onlineVideo.currentNum + "---" + item.video.currentNum + "----" + position);
        // Compares with the episode of the item captured at construction, not the area's
        // currentNum.
        if (onlineVideo.currentNum == item.video.currentNum) {
            return;
        }
        AggregationCardStore cardStore = AggregationCardStore.getInstance();
        PrefsWrapper prefs = cardStore.getStorage();
        // The choice is saved to preferences when storage exists, and is always kept in memory.
        if (prefs != null) {
            prefs.putBoolean(cardStore.userSelectCardKey, true);
        }
        cardStore.userSelected = true;
        // Every previously selected card is cleared and its row refreshed at the header-offset
        // position before the matching card is selected.
        for (int i = 0; i < area.cardList.size(); i++) {
            if (((OnlineVideo) area.cardList.get(i)).isCardSelected) {
                ((OnlineVideo) area.cardList.get(i)).isCardSelected = false;
                area.cardAdapter.notifyItemChanged(area.cardAdapter.getHeaderCnt() + i);
            }
            if (onlineVideo.videoId != null && onlineVideo.videoId.equals(((OnlineVideo) area.cardList.get(i)).videoId)) {
                VideoLog.debug(AggregationCardArea.TAG, "playSelectedAggregationCard找到了" + i);
                // Set before the scroll starts because SnapScroller reads currentNum to choose its
                // 33dp offset.
                area.currentNum = onlineVideo.currentNum;
                area.lastSelectedNum = area.currentNum;
                area.smoothScroller.setTargetPosition(i);
                area.layoutManager.startSmoothScroll(area.smoothScroller);
                ((OnlineVideo) area.cardList.get(i)).isCardSelected = true;
                area.cardAdapter.notifyItemChanged(area.cardAdapter.getHeaderCnt() + i);
                if (area.slidingWindow != null) {
                    area.slidingWindow.exposedItem(i);
                }
            }
        }

        OnlineVideo onlineVideo2 = onlineVideo;
        // The scene type follows the area's horizontal flag set in initAggregationCard.
        if (area.isHorizontalLayout) {
            onlineVideo2.sceneType = 1301;
        } else {
            onlineVideo2.sceneType = 1303;
        }
        onlineVideo2.videoFrom = "aggregation_card";
        onlineVideo2.isAggregationCard = true;
        // Built after the other stamps so the trace id carries this video's aggregation id and
        // episode number.
        onlineVideo2.traceId = AggregationCardArea.buildTraceId(onlineVideo2);
        area.isDataChanged = true;
        area.notifyVideoChanged(onlineVideo2);

        VideoLog.debug(AggregationCardArea.TAG, "realCount:" + area.cardAdapter.getRealCount());
        // The click trace is sent after the video change is queued, so it goes out before the 300
        // ms delayed event.
        UgcAggregationCardBean ugcAggregationCardBean = new UgcAggregationCardBean();
        ugcAggregationCardBean.requestId = DeviceIdProxy.getInstance().customId;
        ugcAggregationCardBean.aggregationId = onlineVideo2.aggregationId;
        ugcAggregationCardBean.num = String.valueOf(onlineVideo2.currentNum);
        ugcAggregationCardBean.contentId = String.valueOf(onlineVideo2.getVideoId());
        ugcAggregationCardBean.currentPageId = String.valueOf(DeviceIdProxy.getInstance().getOaid(area.context));
        ugcAggregationCardBean.pageSourceId = String.valueOf(DeviceIdProxy.getInstance().getDeviceId(area.context));
        ReportFacade.onTraceImmediateEvent("004|047|01|203", ugcAggregationCardBean);
    }
}
