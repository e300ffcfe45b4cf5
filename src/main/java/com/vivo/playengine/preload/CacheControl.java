/*
 * Defines the cache-control contract that the preload layer drives as a lifecycle component. A
 * CacheResource is queued with addPreloadTask and played or finished ids are recorded. Preload
 * progress, water-level and error events come back through the notify methods, pullResource works
 * by video id, and cancelPreload or stopAllTask withdraw work. The nested ProduceStrategy holds
 * queued resources: offer adds them, and poll and removeFromIndex take them out by video id. Its
 * default hooks either do nothing or answer true, so an implementation overrides only the gates it
 * needs.
 */
package com.vivo.playengine.preload;

import com.vivo.playengine.model.PlayComponentLifecycle;
import com.vivo.playengine.preload.v1.CacheControlV1;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存策略控制
 */
public interface CacheControl extends PlayComponentLifecycle {

    /**
     * 加入缓存任务
     *
     * @param resource 缓存资源描述
     */
    boolean addPreloadTask(CacheSlidingWindow.CacheResource resource);

    /**
     * 缓存当前播放视频uuid
     *
     * @param resource 当前播放的资源
     */
    void addPlayVideoId(CacheSlidingWindow.CacheResource resource);

    /**
     * 缓存当前已加载视频uuid
     *
     * @param resource 当前播放资源
     */
    void addFinishCacheVideoId(CacheSlidingWindow.CacheResource resource);

    /**
     * 水位控制
     */
    void notifyPreload(String videoId, String cacheKey, String playUrl, boolean finishNow);

    /**
     * 水位达到上限通知
     */
    void notifyWaterLevel(String videoId, String cacheKey, boolean over);

    /**
     * 预加载出错通知
     *
     * @param code 错误码
     */
    void notifyPreloadWithError(String videoId, String cacheKey, String playUrl, String errMsg, int code);

    /**
     * 拉取资源
     */
    void pullResource(String videoId);

    /**
     * 计算命中率
     *
     * @return 命中率
     */
    CacheControlV1.HitResult calHitRate();

    /**
     * 回收任务
     */
    void cancelPreload(CacheSlidingWindow.CacheResource resource);

    /**
     * 获取默认的预加载大小
     */
    default long getDefaultPreoloadSize(CacheSlidingWindow.CacheResource resource) {
        // Applies getTargetCacheSize, useFixedCacheSize and the 10 MiB cap via
        // CacheControlFactory.getDefaultPreloadSize.
        return CacheControlFactory.getDefaultPreloadSize(resource);
    }

    /**
     * 缓存策略
     */
    interface ProduceStrategy {
        void offer(CacheSlidingWindow.CacheResource resource);

        /**
         * Returns a list rather than a single resource, so one video id can yield several items;
         * wrap builds the one-element case.
         */
        List<CacheSlidingWindow.CacheResource> poll(String videoId);

        /**
         * 大小
         */
        int size();

        /**
         * 取消预加载
         */
        default void cancelPreload(String exceptId) {
            // default pass
        }

        /**
         * 检测播放接口回调超时处理
         */
        default void onCheckPlayerCallbackTimeout() {

        }

        CacheSlidingWindow.CacheResource removeFromIndex(String videoId);

        /**
         * 资源被消费后回调
         */
        default void onConsumeResource(CacheSlidingWindow.CacheResource resource) {

        }

        /**
         * 封装
         */
        default List<CacheSlidingWindow.CacheResource> wrap(CacheSlidingWindow.CacheResource resource) {
            // A null resource yields null rather than an empty list, so callers of wrap must check
            // for null.
            if (resource == null) {
                return null;
            }
            // Capacity 1 matches the single element added next; an ArrayList is mutable, so
            // callers may still append to it.
            List<CacheSlidingWindow.CacheResource> result = new ArrayList<>(1);
            result.add(resource);
            return result;
        }

        /**
         * 直接移除
         */
        void remove(CacheSlidingWindow.CacheResource resource);

        /**
         * 是否可以开始预加载别的
         */
        default boolean canPreloadNext(String videoId, boolean isNewFeed) {
            // By default the next preload may start only when the request is not for a new feed:
            // isNewFeed true gives false, whatever the videoId.
            return !isNewFeed;
        }

        /**
         * 水位线控制
         *
         * @param videoId 当前播放的id
         */
        default void notifyWaterControl(String videoId, boolean isEnough) {

        }

        /**
         * 是否可以发送通知
         *
         * @param videoId 当前播放的id
         */
        default boolean canProduceWithNotify(String videoId, boolean isNewFeed) {
            // Answers true whatever videoId and isNewFeed are, so nothing is held back unless a
            // strategy overrides it.
            return true;
        }

        /**
         * 是否可以提前预加载
         */
        default boolean canProduceWithoutNotify() {
            // Also unconditionally true by default, so production without a notify is allowed
            // unless overridden.
            return true;
        }

        /**
         * 终止所有任务
         */
        default void stopAllTask() {

        }
    }

    /**
     * 停止所有任务
     */
    void stopAllTask();
}
