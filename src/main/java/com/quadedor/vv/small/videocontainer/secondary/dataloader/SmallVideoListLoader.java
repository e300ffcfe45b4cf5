/*
 * Loads one page of small videos for a list type and prepares it before the caller sees it.
 * loadWithCallback picks a URL and channel from listType, sends a clone of the request through
 * EasyNet, and forwards success or failure to the BaseModel callback. onPreSuccessInBackground
 * fills the data object that onSuccess later hands on. It puts topped videos first and converts
 * every video to OnlineVideo with one shared VideoMeta. It then marks the videos the current
 * account liked and, for some list types, moves hidden or private videos into the response's
 * invalidVideos list.
 */
package com.quadedor.vv.small.videocontainer.secondary.dataloader;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.account.AccountState;
import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.mine.MineFavouriteHelper;
import com.quadedor.vv.online.mine.model.MineLikeRecord;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.smallvideo.UgcUploaderDetailVideoListOutput;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class SmallVideoListLoader extends BaseModel {
    /**
     * When true, type 3 requests use the light URL and every converted video's meta gets width 5.
     */
    public boolean filtered = false;
    /**
     * Fixed per instance; it decides the URL and channel below and which removal rules run on the
     * response.
     */
    int listType;

    public SmallVideoListLoader(int listType) {
        this.listType = listType;
    }

    @Override
    public final void loadWithCallback(BaseModel.ObjectCallback callback, Object request) {
        // The request must be a UgcVideoSmallVideoListInput or this cast throws; req itself stays
        // in use inside the callback for its mUserId.
        UgcVideoSmallVideoListInput req = (UgcVideoSmallVideoListInput) request;
        int channelType;
        UrlConfig url;
        int i = this.listType;

        // Type 1 maps to channel 5, type 3 to channel 3 and type 4 to channel 4; types 5 and 7 map
        // to channel 0 with their own URLs, and every other value leaves url null.
        switch (i) {
            case 1:
                url = UploaderVideoUrls.myVideoUrl;
                channelType = 5;
                break;
            case 3:
                channelType = 3;
                if (filtered) {
                    url = UploaderVideoUrls.otherVideoLightUrl;
                } else {
                    url = UploaderVideoUrls.otherVideoUrl;
                }
                break;
            case 4:
                channelType = 4;
                url = UploaderVideoUrls.likedOtherUrl;
                break;
            case 5:
                channelType = 0;
                url = UploaderVideoUrls.videoSidebarLightUrl;
                break;
            case 7:
                channelType = 0;
                url = UploaderVideoUrls.operatorVideosUrl;
                break;
            default:
                channelType = 0;
                url = null;
                break;
        }
        // With no URL the method returns without sending anything and without calling either
        // callback method.
        if (url == null) {
            return;
        }
        final int channel = channelType;
        // One timestamp string per call, shared by every video of this response through
        // meta.author.
        final String author = String.valueOf(System.currentTimeMillis());
        EasyNet.startRequest(url, (UgcVideoSmallVideoListInput) req.clone(), new INetCallback<UgcUploaderDetailVideoListOutput>() {
            @Override
            public void onSuccess(NetResponse<UgcUploaderDetailVideoListOutput> netResponse) {
                callback.onSuccess(netResponse.getData());
            }

            @Override
            public void onFailure(NetException exception) {
                // Code 11009 also shows a toast; for every code the failure is still passed on to
                // the caller.
                if (exception.getErrorCode() == 11009) {
                    ToastUtils.showResourceToastSkipCancel(R.string.uploader_videos_query_frequently);
                }
                callback.onFailure(exception);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<UgcUploaderDetailVideoListOutput> netResponse) throws NetException {
                UgcUploaderDetailVideoListOutput respData = netResponse.getData();
                if (null == respData) {
                    // Missing data is turned into a NetException with code 10000, so nothing below
                    // runs on null.
                    throw new NetException(10000);
                }

                List<Videos> videos = respData.videos;
                // 置顶视频
                List<Videos> topVideos = respData.toppedVideoList;
                if (!Utils.isEmpty(topVideos)) {
                    // 置顶视频设置标志
                    for (Videos videop : topVideos) {
                        videop.setUserTopped(1);
                    }
                    // Topped videos go in front in their own order, e.g. videos [a, b] and topped
                    // [t1, t2] become [t1, t2, a, b]; the videos list is changed in place.
                    videos.addAll(0, topVideos);
                }

                // Built once and passed to the converter for every video, so all of them share
                // channel, request id, trace id and URL.
                VideoMeta meta = new VideoMeta();
                meta.channelType = channel;
                meta.author = author;
                meta.authorId = netResponse.getRealReqId();
                meta.source = netResponse.getServerTraceId();
                meta.cursor = netResponse.getUrl();
                if (filtered) {
                    meta.width = 5;
                }
                List<OnlineVideo> onlineVideos = OnlineVideoConverter.convertVideoList(videos, meta);

                // 查询点赞记录
                if (!Utils.isEmpty(onlineVideos)) {
                    // The map keys videos by id for the like lookup; videos with an empty id get
                    // no sceneType and are never matched. With duplicate ids the map keeps the
                    // last video, so only that one can receive the liked flag.
                    Map<String, OnlineVideo> onlineVideoMap = new HashMap<>();
                    List<String> videoIds = new LinkedList<>();
                    for (OnlineVideo onlineVideo : onlineVideos) {
                        if (!TextUtils.isEmpty(onlineVideo.getVideoId())) {
                            onlineVideoMap.put(onlineVideo.getVideoId(), onlineVideo);
                            videoIds.add(onlineVideo.getVideoId());
                            onlineVideo.sceneType = meta.channelType;
                        }
                    }

                    // Like records are read for the current account's openId; null records and
                    // records whose id is not in the map are skipped.
                    List<MineLikeRecord> mineLikeRecordList = MineFavouriteHelper.queryFavouriteList(videoIds, AccountFacade.getAccountInfo().openId);
                    if (!Utils.isEmpty(mineLikeRecordList)) {
                        for (MineLikeRecord mineLikeRecord : mineLikeRecordList) {
                            if (mineLikeRecord == null) {
                                continue;
                            }
                            OnlineVideo targetOnlineVideo = onlineVideoMap.get(mineLikeRecord.videoId);
                            if (targetOnlineVideo == null) {
                                continue;
                            }
                            targetOnlineVideo.setUserLiked(mineLikeRecord.liked);
                        }
                    }
                }

                // 按列表类型把下架和私密视频移入非法列表
                if (listType == 2 || listType == 4 || listType == 3) {
                    // Removed videos are appended to the response's own invalidVideos list, so the
                    // caller receives them apart from onlineVideos.
                    List<OnlineVideo> invalidVideos = respData.invalidVideos;
                    // Removing through the iterator lets the list shrink while it is walked;
                    // calling list.remove inside a for-each loop would throw
                    // ConcurrentModificationException.
                    Iterator<OnlineVideo> it = onlineVideos.iterator();
                    while (it.hasNext()) {
                        OnlineVideo onlineVideo = it.next();
                        // Status 2, 3 or 4 always moves a video out; status -1 moves it only for
                        // type 4.
                        if (onlineVideo.status == 2 || onlineVideo.status == 3 || onlineVideo.status == 4 ||
                                (onlineVideo.status == -1 && listType == 4)) {
                            invalidVideos.add(onlineVideo);
                            it.remove();
                        } else {
                            // For a video with privacy status -1, type 4 keeps it only when both
                            // the requested user and the video's uploader are the logged-in user.
                            // Type 2 keeps it only when the uploader is, and type 3 only when the
                            // requested user is.
                            if (onlineVideo.getPrivacyStatus() == -1 && listType == 4 &&
                                    (!TextUtils.equals(req.mUserId, AccountState.openIdValue) || !TextUtils.equals(onlineVideo.getUserId(), AccountState.openIdValue))) {
                                invalidVideos.add(onlineVideo);
                                it.remove();
                            }
                            else if (onlineVideo.getPrivacyStatus() == -1 && listType == 2 &&
                                    !TextUtils.equals(onlineVideo.getUserId(), AccountState.openIdValue)) {
                                invalidVideos.add(onlineVideo);
                                it.remove();
                            }
                            else if (onlineVideo.getPrivacyStatus() == -1 && listType == 3 &&
                                    !TextUtils.equals(req.mUserId, AccountState.openIdValue)) {
                                // Example: type 3, req.mUserId u1, logged-in openId u2, privacy -1
                                // and status 0 moves the video to invalidVideos.
                                invalidVideos.add(onlineVideo);
                                it.remove();
                            }
                        }
                    }
                }
                // Stores the prepared list on the response data that onSuccess passes to the
                // callback.
                netResponse.getData().onlineVideos = onlineVideos;

            }

        });
    }

}
