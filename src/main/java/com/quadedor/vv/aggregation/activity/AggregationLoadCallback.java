/*
 * Applies the data loader's results to the detail page's fields and views. A state code selects
 * the kind of update: 5 replaces the whole list, 2 appends a downward page, and 4 inserts an
 * upward page at the top. A failure with any other state falls back to the error page. After each
 * list change it finds the playing video from currentCursor if none is known yet, then highlights
 * it. onDetailLoaded builds the profile row and the first videos from the detail response and
 * chooses between the no-data layout and the content.
 */
package com.quadedor.vv.aggregation.activity;

import android.text.TextUtils;
import android.view.View;

import com.quadedor.vv.aggregation.AggregationListBuilder;
import com.quadedor.vv.aggregation.bean.AggregationDetailItemBean;
import com.quadedor.vv.aggregation.bean.AggregationProfileBean;
import com.quadedor.vv.aggregation.dataloader.DetailListener;
import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.net.output.AggregationDetailOutput;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.BackgroundImageUtil;

import java.util.LinkedList;
import java.util.List;

final class AggregationLoadCallback implements DetailListener {
    final AggregationDetailFragment fragment;

    AggregationLoadCallback(AggregationDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 加载失败
     */
    @Override
    public void onError(int state) {

        // Page failures only mark the matching footer as failed and keep the loaded rows. Any
        // other state puts the wrapper back in place of the skeleton and shows the error page.
        if (4 == state) {
            fragment.loadMoreWrapper.setLoadUpMoreFailed();
        } else if (2 == state) {
            fragment.loadMoreWrapper.setLoadMoreFailed();
        } else {
            fragment.recyclerView.setAdapter(fragment.loadMoreWrapper);
            fragment.showErrorPage(-1);
        }
    }

    /**
     * 初始化无数据
     */
    @Override
    public void onEmpty(int state) {
        // Only an empty state-5 result shows the error page; empty page results change nothing
        // here.
        if (5 == state) {
            fragment.recyclerView.setAdapter(fragment.loadMoreWrapper);
            fragment.showErrorPage(-1);
        }
    }

    /**
     * 列表数据加载成功
     */
    @Override
    public void onDataLoaded(List data, int state, boolean isMore, boolean isUpMore) {
        // Both flags are updated before the empty check, so an empty page still stops further
        // load-more requests in that direction.
        fragment.hasMoreDown = isMore;
        fragment.hasMoreUp = isUpMore;
        if (Utils.isEmpty(data)) {
            return;
        }
        // Downward page: appended to both lists, with the bottom footer closed.
        if (2 == state) {
            fragment.dataList.addAll(data);
            fragment.loadMoreWrapper.notifyDataSetChanged(data);
            fragment.loadMoreWrapper.setLoadMoreFinished(null);
            // The loop does not break, so the last row matching currentCursor wins. Example: with
            // cursor 7 and two rows numbered 7, the later row's id is kept.
            if (StringUtils2.isEmpty(fragment.playingVideoId)) {
                List videos = fragment.loadMoreWrapper.getDataList();
                for (int i = 0; i < videos.size(); i++) {
                    AggregationDetailItemBean bean = (AggregationDetailItemBean) videos.get(i);
                    if (bean.getAggregationType() == 0) {
                        OnlineVideo v = bean.getOnlineVideo();
                        if (v != null && v.currentNum == fragment.currentCursor) {
                            fragment.playingVideoId = v.getVideoId();
                        }
                    }
                }
                fragment.videoAdapter.currentVideoId = fragment.playingVideoId;
            }
            fragment.highlightPlayingVideo(fragment.playingVideoId);

        } else if (4 == state) {
            // Upward page: when the wrapper is empty the rows are appended, otherwise they are
            // inserted at index 0 in both lists so the order stays the same.
            if (Utils.isEmpty(fragment.loadMoreWrapper.getDataList())) {
                fragment.dataList.addAll(data);
                fragment.loadMoreWrapper.addData(data);
            } else {
                fragment.dataList.addAll(0, data);
                fragment.loadMoreWrapper.addData(data, 0);
            }
            fragment.loadMoreWrapper.notifyItemRangeInserted(0, data.size());
            fragment.loadMoreWrapper.setLoadUpMoreFinishedInvisible(null);
            if (StringUtils2.isEmpty(fragment.playingVideoId)) {
                List videos = fragment.loadMoreWrapper.getDataList();
                for (int i = 0; i < videos.size(); i++) {
                    AggregationDetailItemBean bean = (AggregationDetailItemBean) videos.get(i);
                    if (bean.getAggregationType() == 0) {
                        OnlineVideo v = bean.getOnlineVideo();
                        if (v != null && v.currentNum == fragment.currentCursor) {
                            fragment.playingVideoId = v.getVideoId();
                        }
                    }
                }
                fragment.videoAdapter.currentVideoId = fragment.playingVideoId;
            }
            fragment.highlightPlayingVideo(fragment.playingVideoId);
        } else if (5 == state) {
            // Full replacement: the wrapper is restored in place of the skeleton and both footers
            // are closed before the new rows go in.
            fragment.showContent();
            fragment.recyclerView.setAdapter(fragment.loadMoreWrapper);
            fragment.loadMoreWrapper.setLoadMoreFinished(null);
            fragment.loadMoreWrapper.setLoadUpMoreFinishedInvisible(null);
            VideoLog.d("AggregationDetailFragment", "load data notifyDataSetChangedWithClear");
            fragment.dataList.clear();
            fragment.dataList.addAll(data);
            fragment.loadMoreWrapper.notifyDataSetChangedWithClear(data);
            if (StringUtils2.isEmpty(fragment.playingVideoId)) {
                List videos = fragment.loadMoreWrapper.getDataList();
                for (int i = 0; i < videos.size(); i++) {
                    AggregationDetailItemBean bean = (AggregationDetailItemBean) videos.get(i);
                    if (bean.getAggregationType() == 0) {
                        OnlineVideo v = bean.getOnlineVideo();
                        if (v != null && v.currentNum == fragment.currentCursor) {
                            fragment.playingVideoId = v.getVideoId();
                        }
                    }
                }
                fragment.videoAdapter.currentVideoId = fragment.playingVideoId;
            }
            fragment.highlightPlayingVideo(fragment.playingVideoId);

            // Scrolls two positions before the playing video's index in dataList. Example: index 5
            // gives scrollToPosition(3), so earlier rows stay visible above it. When no row
            // matches, the target is computed from index 0.
            int position = 0;
            if (!StringUtils2.isEmpty(fragment.playingVideoId)) {
                for (int i = 0; i < fragment.dataList.size(); i++) {
                    AggregationDetailItemBean bean = (AggregationDetailItemBean) fragment.dataList.get(i);
                    if (bean.getOnlineVideo() == null) {
                        continue;
                    }
                    if (fragment.playingVideoId.equals(bean.getOnlineVideo().getVideoId())) {
                        position = i;
                        break;
                    }
                }
            }

            position -= 2;
            fragment.recyclerView.scrollToPosition(position);
        }


    }

    /**
     * 详情数据加载成功
     */
    @Override
    public void onDetailLoaded(AggregationDetailOutput detailOutput) {
        if (null != detailOutput) {
            fragment.isLandscape = detailOutput.mLandscape;
            fragment.recyclerView.setAdapter(fragment.loadMoreWrapper);
            //更新数据
            fragment.titleTextView.setText(detailOutput.mAggregationName);
            fragment.aggregationName = detailOutput.mAggregationName;
            fragment.shareUrl = detailOutput.shareUrl;
            // A stored value of 1 means the collection is saved.
            fragment.isStore = (1 == detailOutput.mIsStore);
            List builtList = null;
            if (null != detailOutput.mAggregationCover && !TextUtils.isEmpty(detailOutput.mAggregationCover.mUrl)) {
                // Draws a blurred copy of the cover behind the list.
                BackgroundImageUtil.loadBlurredBackground(detailOutput.mAggregationCover.mUrl,
                        null, fragment.refreshLayout);
            }
            List items = new LinkedList();
            // The profile row is always the first item (type 2), whether or not videos follow.
            AggregationProfileBean profile = new AggregationProfileBean();
            profile.mAggregationCover = detailOutput.mAggregationCover;
            profile.mAggregationName = detailOutput.mAggregationName;
            profile.mDescription = detailOutput.mDescription;
            profile.mIsStore = (1 == detailOutput.mIsStore);
            profile.mPlayCount = detailOutput.mPlayCount;
            profile.mStatus = detailOutput.mStatus;
            profile.mLatestUpdateNum = detailOutput.mLatestUpdateNum;
            profile.mUser = detailOutput.mUser;
            profile.mAggregationId = detailOutput.mAggregationId;
            items.add(new AggregationDetailItemBean(2, profile));
            // 没有视频数据时列表只保留简介行
            builtList = items;
            if (null != detailOutput.mAggregationVideos) {
                items.addAll(AggregationListBuilder.buildVideoItems(detailOutput.mAggregationVideos, true, 0, false));
                builtList = items;
            }
            // This holds only the profile row when the response has no videos, and is then passed to
            // notifyDataSetChangedWithClear.
            fragment.dataList = builtList;
            fragment.status = detailOutput.mStatus;

            // The cursor and more-flag come from the video part of the response; without it the
            // earlier values stay.
            if (null != detailOutput.mAggregationVideos) {
                fragment.hasMoreDown = detailOutput.mAggregationVideos.mHasMore;
                fragment.pageCursor = detailOutput.mAggregationVideos.mCursor;
            }
            if (null == fragment.aggregationInput) {
                fragment.aggregationInput = new AggregationInput(fragment.aggregationId, fragment.pageCursor, 2);
            } else {
                fragment.aggregationInput.mAggregationId = fragment.aggregationId;
                int pageCursor = 1;

                // A cursor of 0 or below falls back to 1. Example: 0 becomes 1, and 11 stays 11.
                if (fragment.pageCursor > 0) {
                    pageCursor = fragment.pageCursor;
                }
                fragment.aggregationInput.setCursor(pageCursor);
                fragment.aggregationInput.mCount = 10;
            }
            fragment.aggregationInput.mIsStore = fragment.isStore;
            // Status 2 shows the no-data layout and hides the location button. Any other status
            // installs the load-end trace, shows the rows and starts the location guide.
            if (2 == fragment.status) {
                if (null != fragment.locationView) {
                    fragment.locationView.setVisibility(View.GONE);
                }
                fragment.loadingView.setVisibility(View.GONE);
                fragment.errorView.setVisibility(View.GONE);
                fragment.noDataView.setVisibility(View.VISIBLE);
                fragment.refreshLayout.setVisibility(View.GONE);
            } else {
                fragment.layoutManager.readyCallback = new PageTraceListener(this);
                fragment.showContent();
                fragment.loadMoreWrapper.notifyDataSetChangedWithClear(fragment.dataList);

                fragment.showLocationGuide();
            }
            // Unlike onDataLoaded, this search runs even when playingVideoId is already set. If no
            // row matches, the previous id stays.
            List videos = fragment.loadMoreWrapper.getDataList();
            for (int i = 0; i < videos.size(); i++) {
                AggregationDetailItemBean bean = (AggregationDetailItemBean) videos.get(i);
                if (bean.getAggregationType() == 0) {
                    OnlineVideo v = bean.getOnlineVideo();
                    if (v != null && v.currentNum == fragment.currentCursor) {
                        fragment.playingVideoId = v.getVideoId();
                    }
                }
            }
            fragment.videoAdapter.currentVideoId = fragment.playingVideoId;
            fragment.highlightPlayingVideo(fragment.playingVideoId);
            // Kept for the single-collection player opened from a video tap.
            if (null != detailOutput.mAggregationCover) {
                fragment.coverUrl = detailOutput.mAggregationCover.mUrl;
            }

        }
    }
}
