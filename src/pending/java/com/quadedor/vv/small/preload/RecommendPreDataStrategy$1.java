/*
 * Callback for a recommend-list preload started by RecommendPreDataStrategy. In the background
 * pre-success step it converts the raw videos into OnlineVideo lists, tags them with request
 * metadata from the strategy's VideoListInput, and stores the result back on the response data.
 * For the recommend tab it also converts the backup video lists into RecommendVideoCache.
 * onSuccess then reports preload state 1, keeps the response on the strategy and hands the
 * converted list to handleRecommendList, while a failure reports state 0 and logs.
 */
package com.quadedor.vv.small.preload;

import android.text.TextUtils;

import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.RequestInfo;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.network.output.SmallRecommendVideoListOutput;
import com.quadedor.vv.small.videocontainer.recommend.RecommendVideoCache;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import e3.Logger;
import api.ApiUrls;
import q3.AppConfigCenter;
import w5.PreloadStateReporter;

class RecommendPreDataStrategy$1 implements INetCallback<SmallRecommendVideoListOutput> {
    final RecommendPreDataStrategy this$0;

    RecommendPreDataStrategy$1(RecommendPreDataStrategy strategy) {
        this.this$0 = strategy;
    }

    @Override  // com.quadedor.vv.netlibrary.INetCallback
    public void onFailure(NetException e) {
        PreloadStateReporter.report(0);
        Logger.warn("preload_recommend", "onFailure" + e);
    }

    @Override  // com.quadedor.vv.netlibrary.INetCallback
    public void onPreSuccessInBackground(NetResponse<SmallRecommendVideoListOutput> response) throws NetException {
        this.handlerPreSuccess(response);
    }

    private void handlerPreSuccess(NetResponse<SmallRecommendVideoListOutput> response) throws NetException {
        // A null response returns silently, but missing data throws NetException 10000 out of
        // onPreSuccessInBackground.
        if(response == null) {
            return;
        }
        SmallRecommendVideoListOutput data = response.getData();
        if(data == null) {
            throw new NetException(10000);
        }
        // The UGC page-from is derived from the strategy's pageFrom, so both values stay
        // consistent on every converted video.
        int pageFrom = this.this$0.getPageFrom(this.this$0.pageSource);
        int ugcPageFrom = OnlineVideo.getUgcExportPageFrom(pageFrom);
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.realReqId = response.getRealReqId();
        requestInfo.flag = 0;
        requestInfo.type = 2;
        requestInfo.pageFrom = pageFrom;
        // reqId, requestTime, sessionId and isFromPush are copied from the input that built this
        // request, which ties the returned videos to it.
        VideoListInput videoListInput = this.this$0.videoListInput;
        requestInfo.reqId = videoListInput.reqId;
        requestInfo.requestTime = videoListInput.requestTime;
        requestInfo.sessionId = videoListInput.sessionId;
        requestInfo.ugcPageFrom = ugcPageFrom;
        requestInfo.isFromPush = videoListInput.isFromPush;
        List videoList = VideoConverter.convertList(data.videos, requestInfo);
        // The converted list replaces the payload here, so onSuccess gets OnlineVideo items from
        // getResponse rather than raw videos.
        response.getData().setResponse(videoList);
        if(ApiUrls.RECOMMEND_TAG.equals(this.this$0.type)) {
            Map backupVideosMap = data.mBackupVideosMap;
            if(backupVideosMap != null) {
                // LinkedHashMap keeps the server's key order when the backup lists are cached, and
                // every list reuses the same requestInfo.
                Map convertedMap = new LinkedHashMap();
                for(Object item: backupVideosMap.entrySet()) {
                    Map.Entry entry = (Map.Entry)item;
                    List convertedList = VideoConverter.convertList(((List)entry.getValue()), requestInfo);
                    convertedMap.put(((String)entry.getKey()), convertedList);
                }
                RecommendVideoCache.getInstance().putAll(convertedMap);
                // interested_play_process is written to app config only when backup videos were
                // present and the value is non-empty.
                if(!TextUtils.isEmpty(data.mInterestedPlayProcess)) {
                    AppConfigCenter.getInstance().getConfig().put("interested_play_process", data.mInterestedPlayProcess);
                }
            }
        }
    }

    @Override  // com.quadedor.vv.netlibrary.INetCallback
    public void onSuccess(NetResponse<SmallRecommendVideoListOutput> response) {
        if(response == null) {
            return;
        }
        PreloadStateReporter.report(1);
        // lastResponse is stored before the null-data check, so it is kept even when
        // handleRecommendList is not called.
        this.this$0.lastResponse = response;
        SmallRecommendVideoListOutput data = response.getData();
        if(data == null) {
            return;
        }
        List videoList = data.getResponse();
        Logger.warn("preload_recommend", "onSuccess" + videoList);
        this.this$0.handleRecommendList(videoList);
    }
}
