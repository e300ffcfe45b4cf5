/*
 * Receives results from the AggregationDataManager built in initAggregationCard and applies them
 * to the area's adapter. On success it stamps entrance and source onto each video, then merges by
 * load mode: 2 appends, 0 replaces, 4 prepends, 5 loads around the current item. After any
 * non-empty result it calls showCardView and tells the sliding window the data changed. Failure
 * and release paths clear isLoading and may close the card through closeCallback.
 */
package com.quadedor.vv.aggregation.aggregationcard;

import android.text.TextUtils;
import android.view.View;

import com.quadedor.vv.aggregation.RecommendAggregationVideoDataManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailCallback;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.List;

public final class DataLoadCallback implements SmallVideoDetailCallback {

    final AggregationCardArea area;
    final String hostEntrance;
    final String src;
    final OnlineVideo video;
    final SmallVideoDetailPageItem item;

    public DataLoadCallback(AggregationCardArea area, String hostEntrance, String src, OnlineVideo video, SmallVideoDetailPageItem item) {
        this.area = area;
        this.hostEntrance = hostEntrance;
        this.src = src;
        this.video = video;
        this.item = item;
    }

    @Override
    public final void onListAppended(List onlineVideos, int loadMode, boolean hasPreviousPage, boolean hasMoreNext) {
        // Cleared first so LoadMoreListener can start the next load even when this result is
        // empty.
        area.isLoading = false;
        area.hasMoreNext = hasPreviousPage;
        area.hasPreviousPage = hasMoreNext;
        // An empty result keeps the old list and skips showCardView.
        if (Utils.isEmpty(onlineVideos)) {
            return;
        }
        for (Object obj : onlineVideos) {
            OnlineVideo onlineVideo = (OnlineVideo) obj;
            if (onlineVideo != null) {
                onlineVideo.hostEntrance = hostEntrance;
                onlineVideo.src = src;
            }
        }
        // Mode 2 appends and ends the bottom load-more row.
        if (loadMode == 2) {
            area.cardAdapter.notifyDataSetChanged(onlineVideos);
            area.cardAdapter.setLoadMoreFinished(null);
            AggregationCardArea.logCardList(onlineVideos, "load_more");
        } else if (loadMode == 0) {
            area.cardAdapter.notifyDataSetChangedWithClear(onlineVideos);
            AggregationCardArea.logCardList(onlineVideos, "load_pre");
        } else if (loadMode == 4) {
            if (Utils.isEmpty(area.cardAdapter.getDataList())) {
                area.cardAdapter.addData(onlineVideos);
            } else {
                area.cardAdapter.addData(onlineVideos, 0);
            }
            area.cardAdapter.notifyItemRangeInserted(0, onlineVideos.size());
            area.cardAdapter.setLoadUpMoreFinishedInvisible(null);
            AggregationCardArea.logCardList(onlineVideos, "load_up");
        } else if (loadMode == 5) {
            area.cardAdapter.setLoadMoreFinished(null);
            area.cardAdapter.setLoadUpMoreFinishedInvisible(null);
            List<OnlineVideo> afterCardList = new ArrayList<>();
            // cardList is refilled from the recommend store under the aggregation id plus
            // "_aggregation_card_tag", not from this result.
            afterCardList.addAll(RecommendAggregationVideoDataManager.getInstance().getVideos(video.aggregationId + "_aggregation_card_tag"));
            if (area.cardList != null) {
                area.cardList.clear();
                area.cardList.addAll(afterCardList);
            }
            AggregationCardArea.logCardList(area.cardList, "load_current_mCurrentCardList");

            // Exactly the card matching the page item's video id is marked selected before the
            // adapter is replaced.
            for (int i = 0; i < onlineVideos.size(); i++) {
                OnlineVideo onlineVideo = (OnlineVideo) onlineVideos.get(i);
                if (!TextUtils.isEmpty(item.video.videoId)
                        && item.video.videoId.equals(onlineVideo.videoId)) {
                    onlineVideo.isCardSelected = true;
                } else {
                    onlineVideo.isCardSelected = false;
                }
            }

            VideoLog.debug(AggregationCardArea.TAG, "load data notifyDataSetChangedWithClear");
            area.cardAdapter.notifyDataSetChangedWithClear(onlineVideos);
            AggregationCardArea.logCardList(onlineVideos, "load_current");

            // Jumps to every matching index; with one match, the list lands on the page's episode.
            for (int j = 0; j < onlineVideos.size(); j++) {
                if (!TextUtils.isEmpty(item.video.videoId) && item.video.videoId.equals(((OnlineVideo) onlineVideos.get(j)).videoId)) {
                    area.moveToPosition(area.layoutManager, j);
                }
            }
        }
        // Reached for any mode after a non-empty result, including modes not listed above.
        area.showCardView(item);
        if (area.slidingWindow != null) {
            area.slidingWindow.exposedDataChanged();
        }
    }

    @Override
    public final void onPageSelected(int loadMode) {
        VideoLog.debug(AggregationCardArea.TAG, "load data onFailed, loadMode = " + loadMode);
        area.isLoading = false;
        if (area.cardAdapter.getRealCount() > 0) {
            if (loadMode == 5) {
                if (area.closeCallback != null) {
                    area.closeCallback.onClose();
                }
            } else if (loadMode == 4) {
                area.cardAdapter.setLoadUpMoreFinishedInvisible(ResourceUtils.getString(R.string.load_more_no_more));
            } else {
                area.cardAdapter.setLoadMoreFinishedInvisible(ResourceUtils.getString(R.string.load_more_no_more));
            }
            return;
        }
        if (loadMode == 5) {
            if (area.closeCallback != null) {
                area.closeCallback.onClose();
            }
        } else if (loadMode == 4) {
            area.cardAdapter.setLoadUpMoreFinished(null);
        } else if (loadMode == 2) {
            area.cardAdapter.setLoadMoreFinished(null);
        }
        if (area.recyclerView != null) {
            area.recyclerView.setVisibility(View.GONE);
        }
        area.showMoreView(null, false);
    }

    @Override
    public final void onPageReleased(int loadMode) {
        area.isLoading = false;
        if (loadMode == 5 && area.closeCallback != null) {
            area.closeCallback.onClose();
        }
    }
}
