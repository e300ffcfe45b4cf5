/*
 * Asks the server for playable video URLs for a string of image ids and reports them to a
 * VideoUrlCallback. loadRealUrls first cancels any outstanding call tagged with the same request
 * URL and then enqueues a new one. If the response has status 200 and a non-empty list, each entry
 * becomes a PlayerBean passed to onSuccess; every other outcome calls onFailure once. A null
 * callback only suppresses notifications, and logging still happens.
 */
package com.vivo.base_library;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.utils.UriUtils;
import com.quadedor.vv.player.PlayerBean;
import com.vivo.base_library.okhttp.OkHttpProxy;
import com.vivo.base_library.okhttp.VideoRealUrlInfoReturnByServer;
import com.vivo.base_library.utils.ActivityRequestBuilder;
import com.vivo.base_library.utils.LogUtils2;
import media.player.AppContextSource;
import playback.VideoUrlFetcher.VideoUrlCallback;

import java.util.ArrayList;

/**
 * Description :播放的请求接口
 */

public class RealUrlFetcher {
    private static final String LOGTAG = "VideoRealUrlFetcher";
    /**
     * May be null; both notify methods check it before every call.
     */
    private VideoUrlCallback listener;

    public RealUrlFetcher(VideoUrlCallback listener) {
        this.listener = listener;
    }

    private void notifyUrls(ArrayList<VideoRealUrlInfoReturnByServer.VideoUrlInfo> urlInfos) {
        // onSuccess fires once per returned entry, so a response with three entries produces three
        // separate callbacks rather than one list.
        for (VideoRealUrlInfoReturnByServer.VideoUrlInfo urlInfo : urlInfos) {
            if (listener != null) {
                PlayerBean playerBean = new PlayerBean();
                playerBean.videoId = (urlInfo.getThirdId());
                playerBean.videoUri = UriUtils.parse(urlInfo.getVideoUrl());
                playerBean.type = 2;
                listener.onSuccess(playerBean);
            }
            LogUtils2.info(LOGTAG, "get real url thirdId " + urlInfo.getThirdId() + ", url " + urlInfo.getVideoUrl());
        }
    }

    private void notifyLoadFailed() {
        if (listener != null) {
            listener.onFailure();
        }
    }

    public void loadRealUrls(String imgIds) {
        // Null or empty ids return at once without calling the listener, so the caller receives
        // neither success nor failure.
        if (TextUtils.isEmpty(imgIds)) {
            LogUtils2.debug(LOGTAG, "loadRealUrlByImgIds no imgIds");
            return;
        }
        String url = new ActivityRequestBuilder(AppContextSource.getContext()).getVideoUrl();
        // Cancels any earlier call tagged with this URL before the new request is enqueued under
        // the same URL.
        OkHttpProxy.get().cancelCallWithTag(url);

        OkHttpProxy.get().enequeRequest(url, imgIds, VideoRealUrlInfoReturnByServer.class, new OkHttpProxy.Callback<VideoRealUrlInfoReturnByServer>() {

            @Override
            public void onResponse(VideoRealUrlInfoReturnByServer response) {
                LogUtils2.debug(LOGTAG, "onResponse: " + response.getStat());
                // A non-200 status and a missing data block both count as failure, and both are
                // checked before the list is read.
                if (response.getStat() != 200 || response.getVideoUrlListData() == null) {
                    LogUtils2.info(LOGTAG, "onResponse empty");
                    notifyLoadFailed();
                    return;
                }
                VideoRealUrlInfoReturnByServer.VideoUrlListData videoUrlInfoList = response.getVideoUrlListData();
                // A null or empty list is also reported as failure, not as a success with nothing
                // to play.
                if (videoUrlInfoList.getVoList() != null && videoUrlInfoList.getVoList().size() != 0) {
                    LogUtils2.debug(LOGTAG, "loadRealUrlByImgIds notifyLoadSuccess");
                    notifyUrls(videoUrlInfoList.getVoList());
                } else {
                    LogUtils2.info(LOGTAG, "onResponse data empty");
                    notifyLoadFailed();
                }
            }

            @Override
            public void onFailure(String msg) {
                LogUtils2.info(LOGTAG, "onFailure: " + msg);
                notifyLoadFailed();
            }
        });
    }


}
