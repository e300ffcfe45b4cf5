/*
 * Fetches one video from the shared video cache and hands it to a single registered listener.
 * requestCache sets a loading flag that stays set until the cache calls back with a result or an
 * error, so requests made meanwhile are dropped. On success the result is kept in the public
 * fields; if a listener is set it receives the result and clear() then wipes the fields and
 * unregisters it, so each listener gets at most one success. With no listener, the result stays in
 * the fields for the caller to read later.
 */
package com.quadedor.vv.small.videocontainer.recommend;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.ShareCacheable;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.videocontainer.LongestDurationCacheFilter;
import com.quadedor.vv.small.videoshare.CacheConsumeReporter;
import com.quadedor.vv.small.videoshare.ShareVideoCache;
import com.quadedor.vv.small.videoshare.report.ReportCacheConsumeBean;

/**
 * 分享缓存管理器
 * 作用：统一管理分享缓存的请求和监听
 */
public final class ShareCacheManager {
    private static ShareCacheManager instance = new ShareCacheManager();
    /**
     * Guards against overlapping fetches; set only once a cache instance exists and cleared in
     * both callbacks.
     */
    private boolean loading;
    public ReportCacheConsumeBean reportBean;
    public OnlineVideo video;
    public String reqId;
    public String source;

    private ShareCacheManager() {
    }


    public static ShareCacheManager getInstance() {
        return instance;
    }

    public ShareListener listener;

    /**
     * selected is passed to the duration filter that the cache applies when choosing a video.
     */
    public void requestCache(boolean selected) {
        if (loading) {
            return;
        }

        LongestDurationCacheFilter filter = new LongestDurationCacheFilter();
        filter.selected = selected;

        ShareVideoCache shareVideoCache = ShareVideoCache.getInstance("com.kaixinkan.ugc.video");
        // With no cache instance the loading flag is never set, so a later call can retry.
        if (shareVideoCache == null) {
            VideoLog.info("video_share", "shareCacheManager empty");
            return;
        }

        loading = true;
        shareVideoCache.getCachedOnlineVideo(new CacheConsumeReporter() {
            @Override
            public void reportConsumeResult(ReportCacheConsumeBean reportBean, ShareCacheable video, String reqId, String source) {
                // The cast requires the cached item to be an OnlineVideo.
                OnlineVideo oVideo = (OnlineVideo) video;
                ShareCacheManager.this.reportBean = reportBean;
                ShareCacheManager.this.video = oVideo;
                ShareCacheManager.this.reqId = reqId;
                ShareCacheManager.this.source = source;
                loading = false;
                if (listener != null) {
                    listener.onSuccess(reportBean, oVideo, reqId, source);

                    // Clearing after delivery drops the listener too, so the caller must register
                    // again before the next request.
                    clear();
                }
            }

            @Override
            public void reportConsumeError(ReportCacheConsumeBean reportBean, int errorCode, String errorMsg) {
                // Unlike success, an error keeps the listener and the stored fields from any
                // earlier result.
                loading = false;
                if (listener != null) {
                    listener.onError(reportBean, errorCode, errorMsg);
                }
            }
        }, filter);
    }


    /**
     * Also unregisters the listener, so any later result is only stored in the fields.
     */
    public void clear() {
        reportBean = null;
        video = null;
        reqId = null;
        source = null;
        listener = null;
    }

    public interface ShareListener {
        void onReset();

        void onError(ReportCacheConsumeBean reportBean, int errorCode, String errorMsg);

        void onSuccess(ReportCacheConsumeBean reportBean, OnlineVideo video, String reqId, String source);
    }

}
