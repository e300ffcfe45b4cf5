/*
 * Holds one small-video detail item, fetches its full video record over the network, and keeps the
 * item's like and comment state in step with the page. loadDetail builds a request from the item,
 * builds a single CommonModel around a SmallVideoDetailLoader on first use, and reports the result
 * to the DetailPageListener, while the loading flag blocks overlapping requests. updateLikeState
 * sends a like through the LikeDataManager, which holds this object as its ChangeCallback. onLiked
 * and onUnliked adjust the item's OnlineVideo and forward the new count to the LikeCallback.
 * setItem must come first, since loadDetail and the like and comment methods return early when the
 * item is null.
 */
package com.quadedor.vv.small.detail.detailpage.model;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.CommonModel;
import com.quadedor.vv.baselibrary.model.LoadingCallback;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.like.LikeCallback;
import com.quadedor.vv.online.like.model.LikeDataManager;
import com.quadedor.vv.online.like.model.LikeStateListener;
import com.quadedor.vv.online.model.ProcessorBase;
import com.quadedor.vv.online.model.SmallVideoRepository;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.likeoberserver.UgcSdkLikedInfo;
import com.quadedor.vv.small.likeoberserver.UgcSdkLikedInfoConverter;
import com.quadedor.vv.small.network.input.SmallVideoDetailInput;

import java.util.ArrayList;
import java.util.List;

public final class DetailPageDataModel implements LikeDataManager.ChangeCallback, DetailPageModel {
    SmallVideoDetailPageItem detailPageItem;
    DetailPageListener listener;
    /**
     * Set when a request starts and cleared on every callback path, so a second loadDetail while
     * one is in flight does nothing.
     */
    boolean loading = false;
    /**
     * Comments the user posted on this page, newest first, because updateCommentCount inserts each
     * one at index 0.
     */
    private List<Comment> comments = new ArrayList<>();
    private CommonModel loader;
    /**
     * Registers this object as the manager's ChangeCallback.
     */
    private LikeStateListener likeModel = new LikeDataManager(this);
    private LikeCallback likeListener;

    @Override
    public final void setListener(DetailPageListener listener) {
        this.listener = listener;
    }

    @Override
    public final void loadDetail() {
        // Each guard returns without any callback, so the listener hears nothing when a load is
        // running, no item is set, or the item is already marked isLiked.
        if (loading) {
            return;
        }
        if (detailPageItem == null) {
            return;
        }
        if (detailPageItem.isLiked) {
            return;
        }
        loading = true;
        SmallVideoDetailInput smallVideoDetailInput = new SmallVideoDetailInput(
                this.detailPageItem.getVideoId(), "", this.detailPageItem.pageType,
                this.detailPageItem.getVideoType());
        // The loader and its callbacks are built once and reused. The callbacks read
        // detailPageItem and listener when they run, so a later setItem or setListener still
        // applies.
        if (this.loader == null) {
            LoadingCallback invocationHandler = new LoadingCallback() {
                @Override
                public final void setLoading(boolean loading) {
                }

                @Override
                public final boolean isActive() {
                    return true;
                }

                @Override
                public final void onSuccess(Object object, int requestType) {
                    // The repository's transform passes the OnlineVideo through unchanged. A null
                    // result only clears the flag, and the listener is not told.
                    OnlineVideo onlineVideo = (OnlineVideo) object;
                    if (onlineVideo == null) {
                        loading = false;
                        return;
                    }
                    // Copies the item's tag and last position onto the video before the algorithm
                    // report below reads hostEntrance.
                    if (detailPageItem != null) {
                        onlineVideo.hostEntrance = detailPageItem.tag;
                        onlineVideo.pageFrom = detailPageItem.lastPosition;
                    }
                    AlgVideoData algVideoData = new AlgVideoData();
                    algVideoData.itemId = onlineVideo.videoId;
                    algVideoData.reqId = onlineVideo.ugcReqId;
                    algVideoData.traceId = onlineVideo.traceId;
                    algVideoData.sceneType = onlineVideo.sceneType;
                    algVideoData.slideType = 1;
                    algVideoData.partnerVideoId = onlineVideo.partnerVideoId;
                    algVideoData.hostSource = onlineVideo.hostSource;
                    algVideoData.hostEntrance = onlineVideo.hostEntrance;
                    algVideoData.src = onlineVideo.src;
                    algVideoData.videoType = onlineVideo.videoType;
                    // Ad videos are reported as 1, all others as 0.
                    algVideoData.isAdContent = onlineVideo.isAdsType() ? 1 : 0;
                    AlgDataManager.getInstance().setCurrentVideo(algVideoData);
                    // The item is checked again after the report. If it was cleared, the listener
                    // is still told of success, but with null.
                    if (detailPageItem == null) {
                        VideoLog.info("SmallVideoDetailPageDM",
                                "convertDetailPage mDetailPageItem is null");
                    } else {
                        // Fills the item from the video field by field. Only the category goes the
                        // other way, from item to video, and order takes the video's liked flag.
                        detailPageItem.video = onlineVideo;
                        detailPageItem.total = onlineVideo.getPlayWidth();
                        detailPageItem.count = onlineVideo.getPlayHeight();
                        detailPageItem.coverUrl = onlineVideo.aggregationId;
                        detailPageItem.authorId = onlineVideo.aggregationName;
                        detailPageItem.authorName = onlineVideo.nextVideoId;
                        detailPageItem.playCount = onlineVideo.nextNum;
                        detailPageItem.shareCount = onlineVideo.currentNum;
                        detailPageItem.commentCount = onlineVideo.updateNum;
                        detailPageItem.downloadCount = onlineVideo.aggregtionTipType;
                        onlineVideo.setCategoryId(detailPageItem.categoryId);
                        detailPageItem.order = onlineVideo.getUserLiked();
                    }
                    if (listener != null) {
                        listener.onLoadSuccess(detailPageItem);
                    }
                    // Cleared only after the listener returns, so a loadDetail call made from
                    // inside onLoadSuccess is ignored.
                    loading = false;
                }

                @Override
                public final void onFailure(int requestType, NetException exception) {
                    if (listener != null) {
                        listener.onLoadFailed(exception);
                    }
                    loading = false;
                }
            };
            SmallVideoDetailLoader smallVideoDetailLoader = new SmallVideoDetailLoader();
            // The loader already yields an OnlineVideo, so this transform converts nothing.
            ProcessorBase processorBase = new ProcessorBase() {
                @Override
                public final Object transform(Object object) {
                    return (OnlineVideo) object;
                }
            };
            this.loader = new CommonModel(invocationHandler, new SmallVideoRepository(
                    smallVideoDetailLoader, processorBase));
        }
        // Each call builds a fresh input from the current item, so the same loader serves any item
        // set later.
        this.loader.load(smallVideoDetailInput, 1);
    }

    @Override
    public final void setLikeListener(LikeCallback likeListener) {
        this.likeListener = likeListener;
    }

    @Override
    public final void setItem(SmallVideoDetailPageItem item) {
        this.detailPageItem = item;
    }

    @Override
    public final void updateLikeState() {
        if (detailPageItem == null) {
            VideoLog.info("SmallVideoDetailPageDM", "setLikeState mDetailPageItem is null.");
            return;
        }
        OnlineVideo onlineVideo = detailPageItem.video;
        if (onlineVideo == null) {
            VideoLog.info("SmallVideoDetailPageDM", "Online video is null.");
            return;
        }
        // Only liking is sent from here. A video already liked (flag 1) is left alone, so this
        // method never unlikes.
        if (onlineVideo.getUserLiked() == 1) {
            VideoLog.info("SmallVideoDetailPageDM", "Like state is already true.");
            return;
        }
        likeModel.setLiked(onlineVideo);
        // Ads and UGC native ads go only through the LikeDataManager. Other videos also have their
        // like pushed to the SmallVideoFacade.
        if (!onlineVideo.isAdsType() && !onlineVideo.isUgcNativeAd) {
            UgcSdkLikedInfo likedInfo = UgcSdkLikedInfoConverter.toLikedInfo(onlineVideo);
            SmallVideoFacade.getInstance().updateLikeStatus(likedInfo);
        }
    }

    @Override
    public final SmallVideoDetailPageItem getItem() {
        return this.detailPageItem;
    }

    @Override
    public final void updateCommentCount(Comment comment, int count) {
        if (detailPageItem == null) {
            VideoLog.info("SmallVideoDetailPageDM", "upDateCommentCount mDetailPageItem is null.");
            return;
        }
        OnlineVideo onlineVideo = detailPageItem.video;
        if (onlineVideo == null) {
            VideoLog.info("SmallVideoDetailPageDM", "upDateCommentCount Online video is null.");
            return;
        }
        // A null comment leaves the list unchanged, and the count is still updated.
        if (comment != null) {
            comments.add(0, comment);
            VideoLog.info("SmallVideoDetailPageDM", "Set user comment");
        }
        // The count is set as given, not incremented. With no item or no video, both the comment
        // and the count are dropped.
        onlineVideo.setCommentCount(count);
    }

    @Override
    public final void onUnliked(OnlineVideo video) {
        if (detailPageItem == null) {
            return;
        }
        OnlineVideo onlineVideo = detailPageItem.video;
        if (onlineVideo == null) {
            VideoLog.info("SmallVideoDetailPageDM", "Cancel like on a invalid video.");
            // With no video, the item's order is reset to 0 and the callback gets -1 instead of a
            // count.
            detailPageItem.order = 0;
            if (likeListener != null) {
                likeListener.onLikeAdded(-1);
            }
            return;
        }
        onlineVideo.setUserLiked(0);
        // Decrements, then clamps at zero. A count of 0 becomes -1 and is set back to 0, so this
        // path never hands the callback a negative count.
        onlineVideo.setLikedCount(onlineVideo.getLikedCount() - 1);
        if (onlineVideo.getLikedCount() < 0) {
            onlineVideo.setLikedCount(0);
        }
        if (likeListener != null) {
            likeListener.onLikeAdded(onlineVideo.getLikedCount());
        }
    }

    @Override
    public final void onLiked(OnlineVideo video) {
        if (detailPageItem == null) {
            return;
        }
        OnlineVideo onlineVideo = detailPageItem.video;
        if (onlineVideo == null) {
            VideoLog.info("SmallVideoDetailPageDM", "Set like on a invalid video.");
            return;
        }
        onlineVideo.setUserLiked(1);
        // Increments by one with no upper clamp, and the new count goes to onLikeRemoved.
        onlineVideo.setLikedCount(onlineVideo.getLikedCount() + 1);
        if (likeListener != null) {
            likeListener.onLikeRemoved(onlineVideo.getLikedCount());
        }
    }

    @Override
    public final int getPosition() {
        // Returns -1 when no item is set. Otherwise it returns the item's pageType, which
        // loadDetail also sends in the request.
        if (this.detailPageItem == null) {
            return -1;
        }
        return this.detailPageItem.pageType;
    }

    /**
     * Told once per completed load, either with the item (null if it was cleared meanwhile) or
     * with the network error.
     */
    public interface DetailPageListener {
        void onLoadSuccess(SmallVideoDetailPageItem item);

        void onLoadFailed(NetException exception);
    }
}
