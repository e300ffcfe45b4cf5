/*
 * Chooses between the V1 and V2 cache-control implementations, and builds the sliding window that
 * matches the control held by a play context. It also computes the default preload byte size for a
 * resource. useFixedCacheSize picks either the target size, a fixed constant, or a size derived
 * from video duration, bitrate and preload duration clamped to its range. A PreloadItem scales
 * that size by its rate, then the final cap applies and the inputs are logged.
 */
package com.vivo.playengine.preload;

import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.NetworkUtils;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.preload.v1.CacheControlV1;
import com.vivo.playengine.preload.v1.CacheSlidingWindowV1;
import com.vivo.playengine.preload.v2.CacheControlV2;
import com.vivo.playengine.preload.v2.CacheSlidingWindowV2;

public class CacheControlFactory {
    public static final String TAG = "DefaultPreloadSize";

    /**
     * Only an exact match with CACHE_CONTROL_TYPE_V1 selects V1 in create; every other value,
     * including unknown ones, falls through to V2.
     */
    public static int CACHE_CONTROL_TYPE_V1 = 1;
    public static int CACHE_CONTROL_TYPE_V2 = 2;

    public static CacheControl create(PlayContext ctx, int type) {
        if (type == CACHE_CONTROL_TYPE_V1) {
            return CacheControlV1.create(ctx);
        } else {
            return CacheControlV2.create(ctx);
        }
    }

    public static CacheSlidingWindow create(PlayContext ctx, CacheSlidingWindow.CacheSlidingWindowControl config) {
        // Uses a window size of 5 when the caller gives none.
        return create(ctx, config, 5);
    }

    /**
     * 窗口缓存设置
     */
    public static CacheSlidingWindow create(PlayContext ctx, CacheSlidingWindow.CacheSlidingWindowControl config, int slidingWindow) {
        // Without a context there is no control to inspect, so the V1 window is built.
        if (ctx == null) {
            return new CacheSlidingWindowV1(config, slidingWindow);
        }
        CacheControl control = ctx.getCacheControl();
        // The window version follows the context's control. A V1 control gets a V1 window sized by
        // slidingWindow; any other control, null included since instanceof is false for null, gets
        // a V2 window, which is built without the slidingWindow argument.
        if (control instanceof CacheControlV1) {
            return new CacheSlidingWindowV1(config, slidingWindow);
        } else {
            return new CacheSlidingWindowV2(config);
        }
    }

    /**
     * 固定大小：优先使用目标缓存大小，否则使用默认固定大小
     * <p>
     * 灵活大小：videoDuration*1024+bitrate*128*preloadDuration，范围【300K，5M】
     * <p>
     * 最终结果不超过 10M
     *
     * @param model 预加载资源
     */
    public static long getDefaultPreloadSize(CacheSlidingWindow.CacheResource model) {
        if (model == null) {
            return 0;
        }
        long realSize;
        if (model.useFixedCacheSize()) {
            long targetCacheSize = model.getTargetCacheSize();
            // A positive target size is used as is. For a PreloadItem that target is preloadSize
            // times rate, so a preloadSize of 0 falls back to getFixedPreloadSize.
            if (targetCacheSize > 0) {
                realSize = targetCacheSize;
            } else {
                realSize = getFixedPreloadSize(model);
            }
        } else {
            realSize = getFlexiblePreloadSize(model);
        }
        // The cap is applied after any rate scaling on every path, so no rate can push the result
        // above it.
        if (realSize > 10485760L) {
            realSize = 10485760L;
        }
        BBKLog.i(TAG, String.format("real size = %d, fixed = %s, target cache size = %d, " +
                        "video duration = %d, bitrate = %d, preload duration = %d, id = %s, url = %s",
                realSize,
                model.useFixedCacheSize(),
                model.getTargetCacheSize(),
                model.getVideoDurationSeconds(),
                model.getBitrateKbps(),
                model.getPreloadDurationSeconds(),
                model.uuid(),
                model.address()));
        return realSize;
    }

    /**
     * 预加载固定大小
     */
    public static long getFixedPreloadSize(CacheSlidingWindow.CacheResource model) {
        if (model == null) {
            return 0;
        }
        String uuid = model.uuid();
        long preloadSize;

        if ((uuid.startsWith("S33") || uuid.startsWith("st01")) && NetworkUtils.isWifiConnected()) {
            // S33 或 st01 开头的 id 在 WiFi 下加大预加载
            preloadSize = 1638400L;
        } else {
            // Any other id, or any id while WiFi is not connected, gets the smaller constant.
            preloadSize = 819200L;
        }

        // Only a PreloadItem carries a rate: a rate of 0.5 halves the constant, and the long cast
        // drops any fraction.
        if (model instanceof CacheSlidingWindow.PreloadItem) {
            float rate = ((CacheSlidingWindow.PreloadItem) model).getRate();
            return (long) (preloadSize * rate);
        }
        return preloadSize;
    }

    /**
     * 预加载灵活大小
     */
    public static long getFlexiblePreloadSize(CacheSlidingWindow.CacheResource model) {
        if (model == null) {
            return 0;
        }
        long videoDurationSeconds = model.getVideoDurationSeconds();
        long preloadDurationSeconds = model.getPreloadDurationSeconds();
        long bitrate = model.getBitrateKbps();

        // Any of the three inputs at zero or below, which is what the CacheResource defaults
        // return, falls back to the fixed size.
        if (videoDurationSeconds <= 0 || bitrate <= 0 || preloadDurationSeconds <= 0) {
            BBKLog.i(TAG, "use default value");
            return getFixedPreloadSize(model);
        }
        // Bitrates above 100000 are divided by 1024 before entering the formula, e.g. 2048000
        // becomes 2000.
        if (bitrate > 100000) {
            bitrate = bitrate / 1024;
        }

        // Example: 60 s of video at 800 Kbps with a 5 s preload gives 60*1024 + 800*128*5 = 61440
        // + 512000 = 573440, which is inside the clamp range and is kept.
        long realSize = (videoDurationSeconds * 1024L +
                bitrate * 128L * preloadDurationSeconds);
        if (realSize < 307200L) {
            realSize = 307200L;
        } else if (realSize > 5242880L) {
            realSize = 5242880L;
        }

        // Rate scaling comes after the clamp, so a rate below 1 can go under 307200: 307200 at
        // rate 0.5 gives 153600.
        if (model instanceof CacheSlidingWindow.PreloadItem) {
            float rate = ((CacheSlidingWindow.PreloadItem) model).getRate();
            return (long) (realSize * rate);
        }
        return realSize;
    }
}
