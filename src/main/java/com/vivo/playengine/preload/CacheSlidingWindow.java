/*
 * Declares the sliding-window contract for cache preloading together with the data types it passes
 * around. A CacheResource describes one video to cache and has defaults for size, duration,
 * bitrate and buffering hints, which CacheControlFactory reads when sizing preloads. PreloadItem
 * wraps such a resource and forwards most queries to it. It supplies its own target size from
 * preloadSize and rate, plus a notify callback that reaches both its own listener and the wrapped
 * resource's. CacheResourceResult packs an outcome code with the resource's id, key and target
 * size for those callbacks, and the window's methods take exposure reports.
 */
package com.vivo.playengine.preload;

import com.vivo.playengine.engine.provider.IPlayerContextProvider;
import com.vivo.playengine.model.PlayContext;

import java.util.List;
import java.util.Map;

/**
 * 缓存滑动窗口。
 */
public interface CacheSlidingWindow {
    final String TAG = "CacheSlidingWindow";

    /**
     * Outcome codes that are stored in CacheResourceResult.result.
     */
    final int START = 0;
    final int LIMIT_FINISH = 1;
    final int CANCEL = 2;
    final int ERROR = 3;

    /**
     * Declares no members and no retention, so it only labels int values such as the codes above
     * and enforces nothing.
     */
    @interface CacheResult {
    }

    interface Callback<T> {
        void callback(T result);
    }

    /**
     * Plain mutable holder carried inside a CacheResourceResult to the notify callbacks.
     */
    class CacheResourceCallbackInfo {
        /**
         * 视频 id
         */
        public String videoId;

        /**
         * 缓存key
         */
        public String cacheKey;

        /**
         * 需要缓存的大小
         */
        public long cacheSize;

        /**
         * 最终缓存成功的大小
         */
        public long totalSize;

        /**
         * 缓存地址
         */
        public String localPath;
    }

    class CacheResourceResult {
        /**
         * 返回结果
         */
        @CacheResult
        public int result;

        /**
         * 回调信息
         */
        public CacheResourceCallbackInfo callbackInfo;

        /**
         * The resource must be non-null because it is read at once. videoId, cacheKey and
         * cacheSize are copied from it, while totalSize stays 0 and localPath stays null. For a
         * PreloadItem, cacheSize is preloadSize times rate.
         */
        public static CacheResourceResult create(@CacheResult int result, CacheResource resource) {
            CacheResourceResult callbackResourceResult = new CacheResourceResult();
            callbackResourceResult.result = result;
            CacheResourceCallbackInfo callbackInfo = new CacheResourceCallbackInfo();
            callbackInfo.videoId = resource.uuid();
            callbackInfo.cacheKey = resource.cacheKey();
            callbackInfo.cacheSize = resource.getTargetCacheSize();
            callbackResourceResult.callbackInfo = callbackInfo;
            return callbackResourceResult;
        }
    }

    interface CacheResource extends IPlayerContextProvider {
        /**
         * 是否可以缓存？
         */
        boolean canCache();

        /**
         * 检验缓存合法与否
         *
         * @param callback 回调，缓存有效 call，无效则 not call。
         */
        default void checkValid(Callback<CacheResource> callback) {
            // By default every resource counts as valid: the callback runs at once on the calling
            // thread with this resource, and a null callback is ignored.
            if (callback != null) {
                callback.callback(this);
            }
        }

        /**
         * 本地缓存路径
         */
        default String cacheDir() {
            return null;
        }

        /**
         * 目标需要缓存大小
         */
        default long getTargetCacheSize() {
            // 0 means no target; with useFixedCacheSize left true, the factory then uses
            // getFixedPreloadSize.
            return 0;
        }

        default Callback<CacheResourceResult> getNotify() {
            return null;
        }

        /**
         * 缓存的 key
         */
        String cacheKey();

        /**
         * 缓存地址
         */
        String address();

        /**
         * 浏览器请求字符串
         */
        String browserReqString();

        /**
         * play request 的uuid
         */
        String uuid();

        /**
         * 获取视频总时长 (单位：毫秒)，默认-1
         */
        default long durationMs() {
            return -1;
        }

        /**
         * 获取当前的视频码率（实时）（Kbps）
         */
        default long getBitrateKbps() {
            return 0;
        }

        default Map<String, String> extras() {
            return null;
        }

        /**
         * 获取视频总时长，（单位为秒）用来统计长视频预加载大小
         */
        default long getVideoDurationSeconds() {
            // These zeros make getFlexiblePreloadSize fall back to the fixed size unless video
            // duration, preload duration and bitrate are all overridden with positive values.
            return 0;
        }

        /**
         * 预加载视频时长（单位为秒）
         */
        default long getPreloadDurationSeconds() {
            return 0;
        }

        /**
         * 是否固定长度缓存
         */
        default boolean useFixedCacheSize() {
            // True sends the default size calculation down the fixed-size path in
            // CacheControlFactory.getDefaultPreloadSize.
            return true;
        }

        /**
         * 是否支持范围下载
         */
        default boolean useRangeDownload() {
            return true;
        }

        /**
         * 是否支持动态buffer
         */
        default boolean dynamicBuffer() {
            return true;
        }

        /**
         * 获取PCDN开启状态 (true 开启， false 关闭)
         */
        default boolean isUsePcdn() {
            return false;
        }

        /**
         * 获取PCDN种子地址
         */
        default String seedAddress() {
            return null;
        }

        /**
         * 获取该视频默认缓存的个数
         */
        default int cacheCount() {
            return 5;
        }

        /**
         * 缓存buffer比例系数
         */
        default float bufferRate() {
            return 1.0f;
        }

        /**
         * 缓存比例系数
         */
        default float cacheRate() {
            return 1.0f;
        }
    }

    /**
     * Wraps another resource with its own preload size, rate and callback. Queries go to the
     * wrapped model, except getTargetCacheSize, dynamicBuffer and getNotify, which the item
     * answers itself.
     */
    class PreloadItem implements CacheResource {
        public CacheResource model;
        public float rate = 1.0f;
        public Callback<CacheResourceResult> callback;
        public long preloadSize;
        /**
         * Fans one result out to the item's own callback first and then to the wrapped model's
         * notify, skipping whichever is null. When the model is itself a PreloadItem, its notify
         * passes the result on down the chain.
         */
        private Callback<CacheResourceResult> complexCallback = new Callback<CacheResourceResult>() {
            @Override
            public void callback(CacheResourceResult info) {
                if (callback != null) {
                    callback.callback(info);
                }
                if (model != null && model.getNotify() != null) {
                    model.getNotify().callback(info);
                }
            }
        };

        public PreloadItem(CacheResource model, long preloadSize, Callback<CacheResourceResult> callback) {
            // Rejecting a null model here lets every delegating method below use model without
            // checks.
            if (model == null) {
                throw new IllegalArgumentException("play model is null");
            }
            this.model = model;
            this.preloadSize = preloadSize;
            this.callback = callback;
        }

        @Override
        public boolean canCache() {
            return model.canCache();
        }

        @Override
        public String cacheKey() {
            return model.cacheKey();
        }

        @Override
        public String address() {
            return model.address();
        }

        @Override
        public String browserReqString() {
            return model.browserReqString();
        }

        @Override
        public String uuid() {
            return model.uuid();
        }

        @Override
        public long durationMs() {
            return model.durationMs();
        }

        @Override
        public long getBitrateKbps() {
            return model.getBitrateKbps();
        }

        @Override
        public Map<String, String> extras() {
            return model.extras();
        }

        @Override
        public long getVideoDurationSeconds() {
            return model.getVideoDurationSeconds();
        }

        @Override
        public boolean useFixedCacheSize() {
            return model.useFixedCacheSize();
        }

        @Override
        public long getPreloadDurationSeconds() {
            return model.getPreloadDurationSeconds();
        }

        @Override
        public long getTargetCacheSize() {
            // Example: preloadSize 819200 at rate 0.5 gives 409600; the long cast drops any
            // fraction.
            return (long) (preloadSize * rate);
        }

        @Override
        public boolean dynamicBuffer() {
            // Always true, whatever the wrapped model reports.
            return true;
        }

        @Override
        public boolean useRangeDownload() {
            return model.useRangeDownload();
        }

        @Override
        public boolean isUsePcdn() {
            return model.isUsePcdn();
        }

        @Override
        public String seedAddress() {
            return model.seedAddress();
        }

        @Override
        public int cacheCount() {
            return model.cacheCount();
        }

        @Override
        public float bufferRate() {
            return model.bufferRate();
        }

        @Override
        public float cacheRate() {
            return model.cacheRate();
        }

        /**
         * Changing rate or preloadSize alters later getTargetCacheSize results and the sizes the
         * factory computes for this item.
         */
        public void setRate(float rate) {
            this.rate = rate;
        }

        public float getRate() {
            return rate;
        }

        public void setPreloadSize(long preloadSize) {
            this.preloadSize = preloadSize;
        }

        @Override
        public Callback<CacheResourceResult> getNotify() {
            return complexCallback;
        }

        @Override
        public void checkValid(Callback<CacheResource> callback) {
            // Validation is left to the wrapped model, so with the default checkValid the callback
            // receives the model rather than this PreloadItem.
            model.checkValid(callback);
        }

        @Override
        public PlayContext ctx() {
            return model.ctx();
        }
    }

    /**
     * Supplies the list of resources to a sliding window; the config argument of
     * CacheControlFactory.create has this type.
     */
    interface CacheSlidingWindowControl<T extends CacheResource> {
        List<T> fetchResources();
    }

    /**
     * 曝光相关
     */
    void exposedDataChanged();

    /**
     * Exposure can be reported with a delay in seconds, an item index, a uuid, or both index and
     * uuid.
     */
    void exposedDataChanged(int delaySeconds);

    void exposedItem(int index);

    void exposedItem(String uuid);

    void exposedItem(int index, String uuid);

}
