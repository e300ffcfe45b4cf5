/*
 * Handles the network result of one preload request for a fixed enter-video key. On the background
 * thread, onPreSuccessInBackground converts the raw videos into double-column infos and puts them
 * on the response's output. onSuccess then stamps every item with one preload time and stores the
 * output in the manager's preloadData. onFailure stores an empty output stamped with serverMills
 * instead. Both store writes are skipped while preloadData is still null, and each write is
 * persisted asynchronously.
 */
package com.quadedor.vv.small.doublecolumn.preload;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.small.doublecolumn.DoubleColumnInfoConverter;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnOutput;

import java.util.List;

public final class PreloadRequestCallback implements INetCallback<UgcSdkDoubleColumnOutput> {

    final DoubleColumnPreloadManager ugcSdkDoubleColumnPreloadManager;
    /**
     * The key both onSuccess and onFailure store under; it must match the key the manager's
     * getters are later called with.
     */
    final String enterVideoKey;

    public PreloadRequestCallback(DoubleColumnPreloadManager ugcSdkDoubleColumnPreloadManager, String enterVideoKey) {
        this.ugcSdkDoubleColumnPreloadManager = ugcSdkDoubleColumnPreloadManager;
        this.enterVideoKey = enterVideoKey;
    }

    @Override
    public final void onPreSuccessInBackground(NetResponse<UgcSdkDoubleColumnOutput> response) {
        if (response == null) {
            return;
        }
        UgcSdkDoubleColumnOutput output = response.getData();
        if (output == null) {
            return;
        }
        // Built from the response's request id, trace id and URL and passed to the converter
        // together with the raw videos.
        VideoMeta videoMeta = new VideoMeta();
        videoMeta.requestId = response.getRealReqId();
        videoMeta.source = response.getServerTraceId();
        videoMeta.cursor = response.getUrl();
        videoMeta.pageIndex = 2;
        videoMeta.channelType = 0;
        videoMeta.width = 4;

        List videoInfos = OnlineVideoConverter.convertVideoList(output.videos, videoMeta);
        List infos = DoubleColumnInfoConverter.convertToInfos(videoInfos);

        VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "onPreSuccessInBackground 1");
        // The list is replaced only when conversion produced items; otherwise whatever list the
        // output already had is kept.
        if (infos != null && infos.size() > 0) {
            VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "onPreSuccessInBackground 2");
            response.getData().setUgcSdkDoubleColumnInfoList(infos);
        }
    }

    @Override
    public final void onSuccess(NetResponse<UgcSdkDoubleColumnOutput> response) {
        if (response == null) {
            VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "requestPreloadData onSuccess return for response is null ");
            return;
        }
        UgcSdkDoubleColumnOutput output = response.getData();
        if (output == null) {
            VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "requestPreloadData onSuccess return for output is null ");
            return;
        }
        List<UgcSdkDoubleColumnInfo> ugcSdkDoubleColumnInfoList = output.getUgcSdkDoubleColumnInfoList();
        // An output without items is not stored, so no entry is written for this key.
        if (Utils.isEmpty(ugcSdkDoubleColumnInfoList)) {
            VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "requestPreloadData onSuccess return for ugcSdkDoubleColumnInfoList is null ");
            return;
        }
        // One timestamp is read once and shared, so every item of a single response carries the
        // same preload time.
        long preloadMills = System.currentTimeMillis();
        for (UgcSdkDoubleColumnInfo item : ugcSdkDoubleColumnInfoList) {
            if (item != null) {
                item.preloadMills = preloadMills;
            }
        }
        // If initPreloadData has not finished yet, the result is dropped and nothing is persisted.
        if (ugcSdkDoubleColumnPreloadManager.preloadData != null) {
            VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "save PreloadData");
            ugcSdkDoubleColumnPreloadManager.preloadData.savePreloadData(enterVideoKey, output);
            ugcSdkDoubleColumnPreloadManager.savePreloadDataToSp();
        }
        VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "requestPreloadData onSuccess");
    }

    @Override
    public final void onFailure(NetException exception) {
        VideoLog.printStackTrace(exception);
        VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "requestPreloadData onFailure");

        if (ugcSdkDoubleColumnPreloadManager.preloadData != null) {
            // Store an empty result stamped with the current time so the failure is remembered.
            UgcSdkDoubleColumnOutput output = new UgcSdkDoubleColumnOutput();
            // Only serverMills is set, so the entry holds no items.
            output.serverMills = System.currentTimeMillis();

            VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "onFailure save status");
            ugcSdkDoubleColumnPreloadManager.preloadData.savePreloadData(enterVideoKey, output);
            ugcSdkDoubleColumnPreloadManager.savePreloadDataToSp();
        }
    }
}
