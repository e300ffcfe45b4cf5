/*
 * Builds one ad request and posts it with EasyNet. The request carries the page's cpid, session id
 * and host entrance (looked up by hashCodeKey), a fresh random request id, the first entered video
 * id and the current time. On success each returned video is converted into an OnlineVideo, tagged
 * with hashCodeKey and wrapped as a double-column item before the listener caches it. A failed
 * request or an empty reply caches nothing.
 */
package com.quadedor.vv.small.doublecolumn.mix;

import android.content.Context;

import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdInterface;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdsInput;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdsOutput;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigManager;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConstants;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;

import java.util.List;
import java.util.UUID;

/**
 * Requests the double-column page's mixed ads ahead of its first load, on the double-column ad
 * url, and hands each ad to the page to cache (onCacheMixAd).
 */
public class MixAdHelper {
    private final String firstEnterVideoId;
    private final Context context;
    /**
     * Key of the page in UgcSdkDoubleColumnConfigManager; it selects the config values of the
     * request and is set on every returned video.
     */
    private final int hashCodeKey;
    private final UgcSdkDoubleColumnAdInterface listener;

    public MixAdHelper(String firstEnterVideoId, Context context, int hashCodeKey,
            UgcSdkDoubleColumnAdInterface listener) {
        this.firstEnterVideoId = firstEnterVideoId;
        this.context = context;
        this.hashCodeKey = hashCodeKey;
        this.listener = listener;
    }

    public void loadPreMixAds(int pageFrom, boolean useUnExposedAdData) {
        UgcSdkDoubleColumnConfigManager config = UgcSdkDoubleColumnConfigManager.getInstance();
        UgcSdkDoubleColumnAdsInput input = new UgcSdkDoubleColumnAdsInput();
        // A new UUID per call, so every request has its own id; it is passed on to the converter
        // as well.
        input.reqId = UUID.randomUUID().toString();
        input.wpId = firstEnterVideoId;
        input.cpid = config.getCpId(hashCodeKey);
        input.sessionId = config.getSessionId(hashCodeKey);
        input.hostEntrance = config.getHostEntrance(hashCodeKey);
        // Request time as epoch milliseconds in string form.
        input.requestTime = String.valueOf(System.currentTimeMillis());
        EasyNet.startRequest(UgcSdkDoubleColumnConstants.DEFAULT_DOUBLE_ADS_COLUMN_URL, input,
                new INetCallback<UgcSdkDoubleColumnAdsOutput>() {
            @Override
            public void onSuccess(NetResponse<UgcSdkDoubleColumnAdsOutput> response) {
                // A missing body, video list or listener ends the callback before anything is
                // converted.
                if (response == null || response.getData() == null
                        || response.getData().videoBOList == null || listener == null) {
                    return;
                }
                VideoMeta meta = new VideoMeta();
                // Every ad of this reply gets the same page data from the converter: page index 2,
                // the request id carried in coverUrl and the host entrance in extra.
                meta.pageIndex = 2;
                meta.coverUrl = input.reqId;
                meta.extra = input.hostEntrance;
                List list = OnlineVideoConverter.convertVideoList(response.getData().videoBOList, meta);
                // Null entries of the converted list are skipped; the rest reach the listener one
                // by one in reply order.
                for (Object item : list) {
                    OnlineVideo video = (OnlineVideo) item;
                    if (video == null) {
                        continue;
                    }
                    video.hashCodeKey = hashCodeKey;
                    UgcSdkDoubleColumnInfo info = new UgcSdkDoubleColumnInfo();
                    info.onlineVideo = video;
                    // Item type 2 is given to every ad cached here. getDuplicateKey joins it with
                    // the content id, so an ad is not dropped as a repeat of an item of another
                    // type with the same id.
                    info.itemType = 2;
                    info.coverUrl = video.getCoverUrl();
                    listener.onCacheMixAd(info);
                }
            }

            // Failures are ignored; the page simply gets no pre-cached ads from this call.
            @Override
            public void onFailure(NetException e) {
            }
        });
    }
}
