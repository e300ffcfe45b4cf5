/*
 * Handles the network result of a video detail request. On failure it calls onPreloadFailed. On
 * success it converts the returned Videos into an OnlineVideo, copies context fields from the
 * delegate's current video, applies cached like info and builds a detail page item. The item is
 * bound at once only when pageModel.rootView exists; otherwise it and the request context are
 * stored on the delegate as pendingPageItem, isTopPage, pageSource and isPendingEvent. Events go
 * out on the default EventBus.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.detail.IndexedPageItem;
import com.quadedor.vv.small.detail.VideoSwitchEvent;
import com.quadedor.vv.small.eventbus.VideoEvent;
import com.quadedor.vv.small.likeoberserver.UgcSdkLikedInfo;
import com.quadedor.vv.small.network.output.SmallVideoDetailOutput;
import com.quadedor.vv.small.utils.VideoPlayerConverter;
import com.quadedor.vv.baselibrary.event.SizedEvent;

import org.greenrobot.eventbus.EventBus;

final class SmallVideoPreloadCallback implements INetCallback<SmallVideoDetailOutput> {

    final String pageSource;
    final int index;
    final int pageType;
    final String extraTag;
    final boolean pendingEvent;
    final boolean isTopPage;
    final SmallVideoDetailDelegate delegate;

    SmallVideoPreloadCallback(
            SmallVideoDetailDelegate delegate,
            String pageSource,
            int index,
            int pageType,
            String extraTag,
            boolean isTopPage) {
        this.delegate = delegate;
        this.pageSource = pageSource;
        this.index = index;
        this.pageType = pageType;
        this.extraTag = extraTag;
        // Set to true by the only constructor, so an immediate bind always posts a
        // VideoSwitchEvent.
        this.pendingEvent = true;
        this.isTopPage = isTopPage;
    }

    @Override
    public final void onFailure(NetException exception) {
        VideoLog.error("SmallVideoDetailDelegate", "query pre load video detail failed ");
        // Only onFailure reaches onPreloadFailed; the empty-result returns in onSuccess below just
        // log.
        SmallVideoDetailDelegate.onPreloadFailed(this.delegate);
    }

    @Override
    public final void onSuccess(NetResponse<SmallVideoDetailOutput> response) {
        VideoLog.error("SmallVideoDetailDelegate", "query pre load video detail success ");
        // Each missing level (the response, its data, currentVideo or the converted video) ends
        // the call with only a debug log, and the page stays unchanged.
        if (response == null) {
            VideoLog.debug("SmallVideoDetailDelegate", "query pre load video detail return for response is null ");
            return;
        }
        SmallVideoDetailOutput output = response.getData();
        if (output == null) {
            VideoLog.debug("SmallVideoDetailDelegate", "query pre load video detail return for output is null ");
            return;
        }
        Videos videos = output.currentVideo;
        if (videos == null) {
            VideoLog.debug("SmallVideoDetailDelegate", "query pre load video detail return for video is null ");
            return;
        }
        VideoMeta meta = new VideoMeta();
        // timestamp and author each take their own currentTimeMillis reading, so they can differ
        // slightly.
        meta.timestamp = System.currentTimeMillis();
        meta.sourceType = 0;
        meta.pageIndex = 2;
        meta.author = String.valueOf(System.currentTimeMillis());
        OnlineVideo video = OnlineVideoConverter.convertToOnlineVideo(videos, meta);
        if (video == null) {
            VideoLog.debug("SmallVideoDetailDelegate", "query pre load video detail return for onlineVideo is null ");
            return;
        }
        // Subscribers get the same object that the lines below go on to change, so those later
        // changes are visible to them.
        EventBus.getDefault().post(new VideoEvent(video));
        OnlineVideo currentVideo = this.delegate.getCurrentVideo();
        // Copies source, scene, session and first-video context from the video now playing; with
        // no current video, the converter's values stay.
        if (currentVideo != null) {
            video.videoFrom = currentVideo.videoFrom;
            video.sceneType = currentVideo.sceneType;
            video.topicPageNum = currentVideo.topicPageNum;
            video.likedCount = currentVideo.likedCount;
            video.extData = currentVideo.extData;
            video.hostEntrance = currentVideo.hostEntrance;
            video.etraOne = currentVideo.etraOne;
            video.setServerReturnTime(currentVideo.getServerReturnTime());
            video.ugcSessionId = currentVideo.ugcSessionId;
            video.ugcReqId = currentVideo.ugcReqId;
            video.ugcRequestTime = currentVideo.ugcRequestTime;
            video.isFirstVideo = currentVideo.isFirstVideo;
        }
        UgcSdkLikedInfo likedInfo =
                SmallVideoFacade.getInstance().getLikedInfo(video.videoId);
        // The liked status is always applied, but the count is replaced only when nonzero, so a
        // cached 0 keeps the converted count. Status 1 also posts a SizedEvent carrying the liked
        // count, height 1 and pageSource.
        if (likedInfo != null) {
            video.setUserLiked(likedInfo.status);
            int likeCount = likedInfo.getLikeCount();
            if (likeCount != 0) {
                video.setLikedCount(likeCount);
            }
            if (likedInfo.status == 1) {
                SizedEvent sized = new SizedEvent();
                sized.width = video.getLikedCount();
                sized.height = 1;
                sized.text = this.pageSource;
                EventBus.getDefault().post(sized);
            }
        }
        SmallVideoDetailPageItem newItem =
                VideoPlayerConverter.toDetailPageItem(video, this.index, video.userId, 3);
        newItem.pageType = this.pageType;
        newItem.extra = this.extraTag;
        newItem.entranceType = 4;
        newItem.likeCount = this.delegate.pageType;
        newItem.index = this.index;
        DetailPageDelegate pageModule = this.delegate.pageModel;
        SmallVideoDetailPageItem currentItem = pageModule.currentItem;
        // An existing current item's extra overrides extraTag.
        if (currentItem != null) {
            newItem.extra = currentItem.extra;
        }
        // With a root view, the item becomes current, goes into the page controller and is bound
        // by both the delegate and the page model at delegate.position, before IndexedPageItem is
        // posted.
        if (pageModule.rootView != null) {
            pageModule.currentItem = newItem;
            pageModule.pageController.setPageItem(newItem);
            this.delegate.pageModel.pageController.updateVideoBean(newItem);
            this.delegate.bindPageItem(newItem, this.delegate.position);
            this.delegate.pageModel.bindItem(newItem, this.delegate.position);
            EventBus.getDefault().post(new IndexedPageItem(this.delegate.getContextHash(), newItem));
            if (this.pendingEvent) {
                VideoSwitchEvent switchEvent = new VideoSwitchEvent(
                        this.delegate.getContextHash(),
                        this.isTopPage,
                        this.pageSource);
                switchEvent.pageNo = video.topicPageNum;
                EventBus.getDefault().post(switchEvent);
                return;
            }
            return;
        }
        // With no root view, nothing is bound; the item and the request context are kept on the
        // delegate instead.
        this.delegate.pendingPageItem = newItem;
        this.delegate.isTopPage = this.isTopPage;
        this.delegate.pageSource = this.pageSource;
        this.delegate.isPendingEvent = this.pendingEvent;
    }
}
