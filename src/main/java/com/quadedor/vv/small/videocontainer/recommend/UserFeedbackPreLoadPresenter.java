/*
 * Refills the rest of a small-video pager with new recommendations after feedback on the current
 * video. triggerPreload checks a series of guards, fills the caller's VideoListInput for scene
 * 1303 and sends a recommend request. The background callback converts the reply into OnlineVideo
 * objects, and onSuccess passes them to applyPreloadedVideos, which cuts the shared list after the
 * current index and appends the new items. updateExposedIndex must be kept current for the index
 * checks to work, and without setPagerAdapter the results are dropped.
 */
package com.quadedor.vv.small.videocontainer.recommend;

import android.content.Context;

import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;
import com.quadedor.vv.online.config.UgcConfigManager;
import com.quadedor.vv.online.model.RequestInfo;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.output.BaseVideoOutput;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.alg.data.ActionRefresh;
import com.quadedor.vv.small.network.output.SmallRecommendVideoListOutput;
import com.quadedor.vv.small.utils.VideoPlayerConverter;

import java.util.List;

import com.quadedor.vv.small.detail.containpage.viewpager.ContainPageCallbacks;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.small.SmallVideoFacade;
import apiconfig.ApiUrls;
import logging.Logger;

public class UserFeedbackPreLoadPresenter {

    /**
     * The pager's item list, owned by the caller and edited in place; it holds
     * SmallVideoDetailPageItem objects.
     */
    private List mSmallVideoList;
    private Context mContext;
    /**
     * Current pager index; it and mMaxExposedIndex are set only by updateExposedIndex.
     */
    private int mCurrentIndex;
    private int mMaxExposedIndex;
    private PagerAdapter mAdapter;
    /**
     * Set when a request starts and cleared in onFailure or onSuccess, so only one request runs at
     * a time.
     */
    private boolean mIsRequesting;
    /**
     * Counts requests started; it is never reset here, so one presenter sends at most three.
     */
    private int mRequestCount;

    public UserFeedbackPreLoadPresenter(Context context, List smallVideoList) {
        mSmallVideoList = smallVideoList;
        mContext = context;
    }

    public void setPagerAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
    }

    public boolean isRequesting() {
        return mIsRequesting;
    }

    /**
     * Example: visiting 0, 1 and 2, then going back to 1, leaves current 1 and max 2.
     * triggerPreload then declines until the current index is 2 or more again.
     */
    public void updateExposedIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
        mMaxExposedIndex = Math.max(currentIndex, mMaxExposedIndex);
    }

    /**
     * Each guard returns without logging: empty results, a slide state the facade does not report
     * as closed, the delegate's static skip flag, no adapter, or an empty list.
     */
    public void applyPreloadedVideos(List videos) {
        if (ListUtils.isEmpty(videos)) {
            return;
        }
        if (!SmallVideoFacade.getInstance().isSlideClose(mContext)) {
            return;
        }
        if (MainVideoDetailDelegate.sSkipFeedbackPreload) {
            return;
        }
        if (mAdapter == null) {
            return;
        }
        if (ListUtils.isEmpty(mSmallVideoList)) {
            return;
        }
        // Drop everything after the current item, then append the preloaded videos
        for (int i = mSmallVideoList.size() - 1; i >= 0; i--) {
            // Walking from the end means a removal never shifts an index that has not been checked
            // yet. Example: with size 5 and current index 1, items 4, 3 and 2 are removed, leaving
            // 0 and 1.
            if (i > mCurrentIndex) {
                mSmallVideoList.remove(i);
            }
        }
        for (int i = 0; i < videos.size(); i++) {
            // The converter receives the position within the new batch (0, 1, …), not the list
            // index where the item lands.
            SmallVideoDetailPageItem item = VideoPlayerConverter.toDetailPageItem((OnlineVideo) videos.get(i), i, null, 3);
            mSmallVideoList.add(item);
        }
        ((ContainPageCallbacks) mAdapter).selectPage(PagerAdapter.POSITION_NONE);
        ((ContainPageCallbacks) mAdapter).updateVideoPosition(((SmallVideoDetailPageItem) mSmallVideoList.get(mCurrentIndex)).getVideoId(), mCurrentIndex);
        // Runs after the two ContainPageCallbacks calls above, which require the adapter to
        // implement that interface, so the pager rebuilds with the new tail.
        mAdapter.notifyDataSetChanged();
    }

    public void triggerPreload(VideoListInput videoListInput) {
        // A stored 0 turns the feature off, and a missing value defaults to 1 (on). The guards are
        // checked in order, and each one logs and returns.
        if (SpUtils.getInt("userFeedbackPreload", 1) == 0) {
            Logger.debug("UserFeedbackPreLoadPresenter", "triggerPreload not support config");
            return;
        } else if (ListUtils.isEmpty(mSmallVideoList)) {
            Logger.debug("UserFeedbackPreLoadPresenter", "triggerPreload but mSmallVideoList empty");
            return;
        } else if (mCurrentIndex < mMaxExposedIndex) {
            Logger.debug("UserFeedbackPreLoadPresenter", "triggerPreload exit for exposed");
            return;
        } else if (mRequestCount >= 3) {
            Logger.debug("UserFeedbackPreLoadPresenter", "triggerPreload over times");
            return;
        } else if (mIsRequesting) {
            Logger.debug("UserFeedbackPreLoadPresenter", "triggerPreload executing");
            return;
        } else if (mCurrentIndex > mSmallVideoList.size() - 1) {
            // An index past the end of the list is dropped without logging.
            return;
        }
        SmallVideoDetailPageItem item = (SmallVideoDetailPageItem) mSmallVideoList.get(mCurrentIndex);
        // Each video triggers at most one request, because its triggeredPreload flag is set before
        // sending.
        if (item != null && item.getVideo() != null && item.getVideo().triggeredPreload) {
            Logger.debug("UserFeedbackPreLoadPresenter", "triggerPreload cur item executed");
            return;
        }
        if (item != null && item.getVideo() != null) {
            item.getVideo().triggeredPreload = true;
        }
        // The count and busy flag are set before the request, so any call made in the meantime is
        // refused.
        mRequestCount ++;
        mIsRequesting = true;
        // The caller's input object is changed: its refresh count grows on every request, and its
        // session, reqId, time and refresh type 4 are overwritten.
        videoListInput.refreshCount ++;
        videoListInput.sessionId = AlgDataManager.getSessionId();
        AlgDataManager.getInstance().getSessionIdFor(1303);
        AlgDataManager.getInstance().recordTimestamp(1303);
        videoListInput.reqId = AlgDataManager.getInstance().getSceneId(1303);
        videoListInput.requestTime = String.valueOf(System.currentTimeMillis());
        videoListInput.refreshType = String.valueOf(4);
        AlgDataManager.getInstance().setDiversionRc(videoListInput.refreshCount);
        ActionRefresh actionRefresh = AlgDataManager.getInstance().createRefreshItem(4);
        AlgDataManager.getInstance().addRefreshItem(actionRefresh);
        videoListInput.mobilUserModel = AlgDataManager.getInstance().getUserModelData(true, false);
        // The tid basic list is used only when the network manager is in both basic and tid mode;
        // in that case the tid-history state is sent as well.
        UrlConfig urlConfig = NetWorkManager.getInstance().isBasicMode() && NetWorkManager.getInstance().isTidMode() ? ApiUrls.TID_BASIC_LIST : ApiUrls.RECOMMEND_LIST;
        if (NetWorkManager.getInstance().isBasicMode() && NetWorkManager.getInstance().isTidMode()) {
            videoListInput.useOperationPool = String.valueOf(UgcConfigManager.getInstance().getTidHistoryFullState());
        }
        EasyNet.startRequest(urlConfig, videoListInput, new INetCallback<SmallRecommendVideoListOutput>() {
            // Runs through onPreSuccessInBackground: a null response is ignored, missing data
            // raises NetException 10000, and the converted videos are stored on the output so
            // onSuccess can read them through getResponse.
            private void handlerPreSuccess(NetResponse<SmallRecommendVideoListOutput> response) throws NetException {
                if (response == null) {
                    return;
                }
                SmallRecommendVideoListOutput output = response.getData();
                if (output == null) {
                    throw new NetException(10000);
                }
                // The request info records type 2 and scene 1303, along with the same reqId, time
                // and session that were sent in the request.
                RequestInfo requestInfo = new RequestInfo();
                requestInfo.realReqId = response.getRealReqId();
                requestInfo.requestType = 2;
                requestInfo.scene = 1303;
                requestInfo.reqId = videoListInput.reqId;
                requestInfo.requestTime = videoListInput.requestTime;
                requestInfo.sessionId = videoListInput.sessionId;
                List<OnlineVideo> convertedVideos = VideoConverter.convert(output.videos, requestInfo);
                response.getData().setResponse(convertedVideos);
            }

            @Override
            public void onFailure(NetException exception) {
                mIsRequesting = false;
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<SmallRecommendVideoListOutput> response) throws NetException {
                handlerPreSuccess(response);
            }

            @Override
            public void onSuccess(NetResponse<SmallRecommendVideoListOutput> response) {
                // The busy flag is cleared first, so a later request can start even after an early
                // return; mRequestCount still counts this one.
                mIsRequesting = false;
                if (response == null) {
                    return;
                }
                BaseVideoOutput output = response.getData();
                if (output == null) {
                    return;
                }
                List<OnlineVideo> videoList = output.getResponse();
                if (ListUtils.isEmpty(videoList)) {
                    return;
                }
                applyPreloadedVideos(videoList);
            }
        });
    }
}
