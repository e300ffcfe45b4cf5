/*
 * Builds the list of videos for the play engine's sliding cache window to preload. On each fetch
 * it pulls the current list from the supplied GetCurrentVideoData and converts each usable entry
 * to a PlayerBean. It then picks a preload byte size for the entry and wraps both in a PreloadItem
 * with a logging ResultCallback. After release the data source is gone and fetches return null.
 */
package com.quadedor.vv.small.detail.containpage.viewpager;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PreloadResultCallback;
import com.vivo.playengine.preload.CacheSlidingWindow;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CacheSlidingProxy implements CacheSlidingWindow.CacheSlidingWindowControl<CacheSlidingWindow.PreloadItem> {

    private static final String TAG = "CacheSlidingProxy";

    /**
     * Source of the video list and of the conversion to PlayerBean; null after release.
     */
    private GetCurrentVideoData mGetCurrentSmallVideoList;

    /**
     * When false, every video with a positive bitrate gets the bitrate-based size instead of only
     * isDpVideo ones.
     */
    private boolean mCacheHigh = true;

    public CacheSlidingProxy(GetCurrentVideoData getCurrentSmallVideoList) {
        this.mGetCurrentSmallVideoList = getCurrentSmallVideoList;
    }

    @Override
    public List<CacheSlidingWindow.PreloadItem> fetchResources() {
        if (mGetCurrentSmallVideoList == null) {
            return null;
        }
        List list = mGetCurrentSmallVideoList.getCurrentVideoData();
        if (list == null) {
            return null;
        }
        List<CacheSlidingWindow.PreloadItem> preloadItems = new ArrayList<>();
        for (Object object : list) {
            // Elements are cast to OnlineVideo, so every non-null element must be one; type 6
            // entries are skipped.
            if (object == null || ((OnlineVideo)object).type == 6) {
                continue;
            }
            PlayerBean playerBean = mGetCurrentSmallVideoList.convert(object);
            if (playerBean == null) {
                VideoLog.warn(TAG, "create data error");
                // A failed conversion aborts the whole fetch with null instead of skipping the
                // entry.
                return null;
            }

            // Live streams, beans without a uuid and beans without a context are left out, since
            // the size lookup below needs the context.
            if (playerBean.isLive() || TextUtils.isEmpty(playerBean.uuid()) || playerBean.ctx() == null) {
                continue;
            }
            long preloadSize = playerBean.ctx().getCacheControl().getDefaultPreoloadSize(playerBean);
            float mBitrate = playerBean.bitrate;
            if ((playerBean.isDpVideo == 1 || !mCacheHigh) && mBitrate > 0f) {
                // Example: bitrate 1000 gives 1000/8*2*1024 + 204800 = 460800; bitrate 400 lands
                // exactly on the 307200 floor, and anything above 2400 hits the 819200 cap.
                long bitrateSize = (long) ((mBitrate / 8f) * 2f * 1024f + 200 * 1024);
                if (bitrateSize < 307200L) {
                    bitrateSize = 307200L;
                }
                if (bitrateSize > 819200L) {
                    bitrateSize = 819200L;
                }
                preloadSize = bitrateSize;
            }

            VideoLog.debug(TAG,
                    "size: " + preloadSize + ", id = " + playerBean.videoId + ", bitrate = " + mBitrate + ", url = " + playerBean.videoUri);

            preloadItems.add(new CacheSlidingWindow.PreloadItem(playerBean, preloadSize, new CacheSlidingProxy.ResultCallback()));
        }

        return preloadItems;
    }

    public void release() {
        mGetCurrentSmallVideoList = null;
    }

    public void setCacheHigh(boolean cacheHigh) {
        mCacheHigh = cacheHigh;
    }

    /**
     * Preload callback that logs the video id, cache key and result state after the parent class
     * has handled the result.
     */
    public static final class ResultCallback extends PreloadResultCallback {

        @Override
        public final void onCacheResourceResult(CacheSlidingWindow.CacheResourceResult result) {
            super.onCacheResourceResult(result);
            int state = result.result;
            CacheSlidingWindow.CacheResourceCallbackInfo info = result.callbackInfo;

            VideoLog.debug(TAG, "videoId:" + info.videoId + ", cache key:" + info.cacheKey + ", state:" + state);
        }

        @Override
        public final void callback(Object object) {
            // The engine passes an untyped object; it must be a CacheResourceResult or the cast
            // throws.
            onCacheResourceResult((CacheSlidingWindow.CacheResourceResult) object);
        }

    }
}
