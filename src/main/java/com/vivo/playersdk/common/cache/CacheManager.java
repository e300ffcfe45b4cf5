/*
 * Static entry points that forward every call to the CacheManagerInternal singleton, so callers
 * need no instance.
 */
package com.vivo.playersdk.common.cache;

import android.content.Context;

/** 缓存管理类 */
public class CacheManager {
    // 缓存清除策略一
    public static int EVICTOR_TYPE_DEFAULT = 0;
    // 缓存清除策略二
    public static int EVICTOR_TYPE_LRUC = 1;
    // 缓存清除策略三
    public static int EVICTOR_TYPE_LRUS = 2;

    /**
     * 初始化
     * @param size 缓存大小
     * @param evictorType 缓存清除策略
     */
    public static void initialize(long size, int evictorType) {
        // Only the first initialize on the singleton takes effect. There, the size is clamped to
        // 20MB–1GB and types above 2 become 0.
        CacheManagerInternal.getInstance().initialize(size, evictorType);
    }

    // 初始化
    public static void initialize(long size, int evictorType, String cacheDirPath){
        CacheManagerInternal.getInstance().initialize(size, evictorType, cacheDirPath);
    }
    /** 清除缓存 */
    public static void clearCache(Context context) {
        CacheManagerInternal.getInstance().clearCache(context);
    }

    /**
     * 获取百分比
     * @param context 上下文
     * @param url 网络地址
     * @return 百分比数值
     */
    public static float getCachedPercentByUrl(Context context, String url) {
        // Returns a value from 0 to 100, or 0 when the URL is null or its content length is
        // unknown. The call may build the disk cache as a side effect.
        return CacheManagerInternal.getInstance().getCachedPercentByUrl(context, url);
    }

    public static boolean initialized(){
        return CacheManagerInternal.getInstance().isInitialized();
    }
}
