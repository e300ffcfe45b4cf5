/*
 * Requests one page of videos for a web-driven pager and hands the result to an H5PagerListener.
 * loadPage copies an optional topicId and sign from the caller's map into a request body, adds
 * fresh session and request ids, and posts it through EasyNet to the configured host plus the
 * given path. When the response carries data, onPreSuccessInBackground attaches a RequestInfo to
 * it and stores the converted video list back on the output. onSuccess then passes that output to
 * the listener along with the caller's loadType. A failed request or a response without data ends
 * in listener.onFailed instead.
 */
package com.quadedor.vv.small.videocontainer.secondary.webpager;

import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.RequestInfo;

import config.ServerConfig;

import log.Logger;

import com.quadedor.vv.report.alg.AlgDataManager;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 请求H5视频列表数据
 */
public class H5PagerDataLoader {
    /**
     * Keys looked up in the caller's parameter map; their values are cast to String, so the map
     * must hold Strings under these keys.
     */
    private final String topicIdKey = "topicId";
    private final String signKey = "sign";
    /**
     * May be null; every callback checks it before use, so a loader built with null simply drops
     * results.
     */
    H5PagerListener listener;

    public H5PagerDataLoader(H5PagerListener listener) {
        this.listener = listener;
    }

    /**
     * 请求数据
     *
     * @param path      请求路径
     * @param parameter 可包含topicId和sign的参数
     * @param loadType  回调时原样返回的加载类型
     */

    public void loadPage(String path, int videoSize, Map parameter, int loadType) {
        // Taken before the request is sent and captured by the callback, so
        // RequestInfo.requestTime records when the request was issued, not when the response
        // arrived.
        String requestTime = String.valueOf(System.currentTimeMillis());
        H5DataLoaderInput dataInput = new H5DataLoaderInput(videoSize);
        //初始化topicId,sign
        if (parameter != null) {
            if (parameter.containsKey(topicIdKey)) {
                dataInput.topicId = (String) parameter.get(topicIdKey);
            }
            if (parameter.containsKey(signKey)) {
                dataInput.sign = (String) parameter.get(signKey);
            }
        }

        // Each loadPage call gets a new random sessionId and reqId, so two calls never share them.
        dataInput.sessionId = String.valueOf(UUID.randomUUID());
        dataInput.reqId = String.valueOf(UUID.randomUUID());
        // The full URL is the configured host followed by path; the request is signed, sent as
        // POST and monitored.
        UrlConfig urlConfig = new UrlConfig(ServerConfig.getHost() + path)
                .setSign()
                .usePost()
                .setMonitor()
                .build();
        EasyNet.startRequest(urlConfig, dataInput, new INetCallback<H5VideoListOutput>() {
            @Override
            public void onFailure(NetException e) {
                Logger.info("H5PagerDataLoader", "onFailure , current time : " + System.currentTimeMillis());

                if (listener != null) {
                    listener.onFailed();
                }
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<H5VideoListOutput> response)
                    throws NetException {
                H5VideoListOutput videoListOutput = response.getData();
                //为视频列表设置请求信息
                if (videoListOutput != null) {
                    RequestInfo info = new RequestInfo();
                    info.realReqId = response.getRealReqId();
                    info.serverTraceId = response.getServerTraceId();
                    info.url = response.getUrl();
                    info.position = 0;
                    info.requestType = 2;
                    info.pageId = -24;
                    // The scene id is looked up for the same pageId just assigned, so the two
                    // fields stay consistent.
                    info.pageData = AlgDataManager.getInstance().getSceneId(info.pageId);
                    info.requestTime = requestTime;
                    info.commonData = AlgDataManager.getSessionId();

                    // The converted list is written back onto the response data, so the listener
                    // receives the same output object with this list attached.
                    List response1 = VideoConverter.convert(videoListOutput.videos, info);
                    response.getData().setResponse(response1);
                } else {
                    // A response without data is turned into a NetException carrying 10000 instead
                    // of being converted.
                    throw new NetException(10000);
                }
            }

            @Override
            public void onSuccess(NetResponse<H5VideoListOutput> response) {
                Logger.info("H5PagerDataLoader", "onSuccess , current time : " + System.currentTimeMillis());

                H5VideoListOutput videoListOutput = response.getData();
                // An empty body also counts as a failure, so the listener sees onFailed both for
                // network errors and for missing data.
                if (videoListOutput == null) {
                    if (listener != null) {
                        listener.onFailed();
                    }
                    return;
                }

                if (listener != null) {
                    // loadType is returned unchanged so the caller can tell which kind of load has
                    // finished.
                    listener.onDataLoaded(videoListOutput, loadType);
                }
            }
        });
    }

}
