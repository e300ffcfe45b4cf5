/*
 * Fetches one of several uploader-related short video lists and hands the parsed output to a
 * LoadCallback. The list type passed to the constructor chooses the endpoint and scene type, and
 * isSelf chooses between two endpoints for type 3. In the background step, topped videos are moved
 * ahead of the regular ones and everything is converted to OnlineVideo. For types 2, 3 and 4,
 * videos with abnormal status or privacy rules against the viewer are moved into the output's
 * invalidVideos. The remaining list is stored on output.onlineVideos before onSuccess passes the
 * whole output on.
 */
package com.quadedor.vv.small.videocontainer.secondary.dataloader;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.model.RequestInfo;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.smallvideo.UgcUploaderDetailVideoListOutput;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.R;

import java.util.Iterator;
import java.util.List;

import mine.MineNetDataSource;

public class UgcUploaderVideoNetDataSource extends DataSource2 {

    /**
     * The recognised values are 1, 2, 3, 4, 5, 7 and 8; any other value makes requestVideoList
     * return without sending a request.
     */
    private int listType;
    //是否是个人主页取作品
    private boolean isSelf = false;

    public UgcUploaderVideoNetDataSource(int type) {
        this.listType = type;
    }

    public void requestVideoList(final LoadCallback loadCallback, final UgcVideoSmallVideoListInput input) {
        // Taken once per call, so every video converted from this response gets the same
        // millisecond timestamp string as its requestTime.
        final String singleRequestId = String.valueOf(System.currentTimeMillis());
        UrlConfig urlConfig = null;
        // Final so the anonymous callback can read it; every switch branch, default included,
        // assigns it exactly once.
        final int finalSceneType;
        switch (listType) {
            case 1:
                urlConfig = UgcUrlConfigs.USER_VIDEO_LIST;
                finalSceneType = 5;
                break;
            case 2:
                urlConfig = UgcUrlConfigs.USER_LIKE_LIST;
                finalSceneType = 6;
                break;
            case 3:
                if (isSelf) {
                    urlConfig = UgcUrlConfigs.SELF_PERSONAL_PAGE_LIST;
                } else {
                    urlConfig = UgcUrlConfigs.PERSONAL_PAGE_LIST;
                }
                finalSceneType = 3;
                break;
            case 4:
                urlConfig = UgcUrlConfigs.UPLOADER_DETAIL_LIST;
                finalSceneType = 4;
                break;
            case 5:
                urlConfig = UgcUrlConfigs.RANK_DETAIL_LIST;
                finalSceneType = 0;
                break;
            case 7:
                urlConfig = UgcUrlConfigs.WELFARE_VIDEO_LIST;
                finalSceneType = 0;
                break;
            case 8:
                urlConfig = UgcUrlConfigs.NEW_WELFARE_VIDEO_LIST;
                finalSceneType = 5;
                break;
            default:
                finalSceneType = 0;
        }
        // An unknown list type ends here without calling loadCallback, so the caller is never
        // notified.
        if (urlConfig == null) {
            return;
        }
        EasyNet.startRequest(urlConfig, input, new INetCallback<UgcUploaderDetailVideoListOutput>() {

            @Override
            public void onSuccess(NetResponse<UgcUploaderDetailVideoListOutput> netResponse) {
                loadCallback.onLoaded(netResponse.getData());
            }

            @Override
            public void onFailure(NetException e) {
                // For error code 11009 a toast is shown first; the failure is forwarded to the
                // callback in every case.
                if (e.getErrorCode() == 11009) {
                    ToastUtils.show(R.string.uploader_videos_query_frequently);
                }
                loadCallback.onDataNotAvailable(e);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<UgcUploaderDetailVideoListOutput> netResponse) throws NetException {
                UgcUploaderDetailVideoListOutput output = netResponse.getData();
                if (output == null) {
                    throw new NetException(10000);
                }
                List<Videos> videoList = output.videos;
                List<Videos> toppedVideoList = output.toppedVideoList;
                // Topped videos are flagged with setUserTopped(1) and inserted at index 0 in their
                // own order, e.g. videos [A, B] with topped [T] become [T, A, B].
                if (!ListUtils.isEmpty(toppedVideoList)) {
                    for (Videos videos : toppedVideoList) {
                        videos.setUserTopped(1);
                    }
                    videoList.addAll(0, toppedVideoList);
                }
                RequestInfo requestInfo = new RequestInfo();
                requestInfo.sceneType = finalSceneType;
                requestInfo.requestTime = singleRequestId;
                requestInfo.realReqId = netResponse.getRealReqId();
                requestInfo.serverTraceId = netResponse.getServerTraceId();
                requestInfo.url = netResponse.getUrl();
                // isSelf is read again here when the response is processed, not only when the
                // endpoint was chosen; if it is false, pageType is left at its default.
                if (isSelf){
                    requestInfo.pageType = 5;
                }
                List<OnlineVideo> onlineVideos = VideoConverter.convertUploaderVideos(videoList, requestInfo);
                // Only these three list types filter videos into invalidVideos; for the other
                // types, every converted video is kept.
                if (listType == 2
                        || listType == 4
                        || listType == 3) {
                    List<OnlineVideo> invalidVideos = output.invalidVideos;
                    Iterator<OnlineVideo> iterator = onlineVideos.iterator();
                    while (iterator.hasNext()) {
                        OnlineVideo onlineVideo = iterator.next();
                        // Status 2, 3 or 4 moves a video for all three types, but status -1 moves
                        // it only for type 4. Iterator.remove keeps the removal from breaking the
                        // loop.
                        if (onlineVideo.status == 2 || onlineVideo.status == 3 || onlineVideo.status == 4 || (onlineVideo.status == -1 && listType == 4)) {
                            //状态异常的视频放在已失效视频中
                            invalidVideos.add(onlineVideo);
                            iterator.remove();
                        } else if (onlineVideo.getPrivacyStatus() == -1 && listType == 4 && (!TextUtils.equals(input.mUserId, MineNetDataSource.userId) || !TextUtils.equals(onlineVideo.getUserId(), MineNetDataSource.userId))) {
                            //非本人查看时，隐私视频放在已失效视频中
                            invalidVideos.add(onlineVideo);
                            iterator.remove();
                        } else if (onlineVideo.getPrivacyStatus() == -1 && listType == 2 && !TextUtils.equals(onlineVideo.getUserId(), MineNetDataSource.userId)) {
                            //点赞列表中他人的隐私视频放在已失效视频中
                            invalidVideos.add(onlineVideo);
                            iterator.remove();
                        } else if (onlineVideo.getPrivacyStatus() == -1 && listType == 3 && !TextUtils.equals(input.mUserId, MineNetDataSource.userId)) {
                            //查看他人作品时，隐私视频放在已失效视频中
                            invalidVideos.add(onlineVideo);
                            iterator.remove();
                        }
                    }
                }
                // This is the same output object checked above, so onSuccess receives the filtered
                // list inside it.
                netResponse.getData().onlineVideos = onlineVideos;
            }
        });
    }

    /**
     * Must be set before requestVideoList, because it affects both the endpoint for type 3 and the
     * pageType applied to converted videos.
     */
    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    @Override
    public void select(LoadCallback callback, Object params) {
        // Params of any other type throw ClassCastException at this cast.
        requestVideoList(callback, (UgcVideoSmallVideoListInput) params);
    }
}
