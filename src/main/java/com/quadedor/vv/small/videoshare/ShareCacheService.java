package com.quadedor.vv.small.videoshare;

import android.content.ContentResolver;

import com.quadedor.vv.baselibrary.model.ShareCacheable;
import com.quadedor.vv.small.videoshare.report.ReportCacheConsumeBean;

import java.io.File;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.disklrucache.DiskLruCache;

/**
 * 视频中转服务接口，实现可查询拷贝指定视频内容能力
 */
public interface ShareCacheService {

    /**
     * 根据ID获取缓存项
     *
     * @param itemId
     * @return 缓存项
     */
    ShareCacheable getCacheItem(String itemId);

    /**
     * 查询本地缓存
     *
     * @param pkg
     * @param itemId
     * @return 本地缓存路径
     * @throws CopyFileException
     */
    List queryCacheList(String pkg, String itemId) throws CopyFileException;

    /**
     * 拷贝本地文件到指定的路径上
     *
     * @param itemId
     * @param fromUri        数据提供方的ContentResolver
     * @param itemBean       封装了拷贝相关的入参和出参
     * @param targetFilePath 目标地址
     */
    void copyCacheFile(String itemId, ContentResolver fromUri, ShareCacheable itemBean, String targetFilePath) throws CopyFileException;

    /**
     * 删除本地缓存
     */
    boolean removeCache(ShareCacheable itemBean);

    /**
     * 下载缓存
     */
    void downloadToCache(String fromUri, ShareCacheable itemBean, DiskLruCache listener, Map headers) throws CacheFileException;

    /**
     * 从目标地址查找对应分享缓存逻辑的路径
     *
     * @param itemId
     * @param videoID
     * @param targetPath 本地目标路径
     * @return 文件路径
     */
    File resolveCacheFile(String itemId, String videoID, File targetPath);

    /**
     * 获取某个分享点的ID
     * @return 分享点ID
     */
    String getPackageName();

    /**
     * 获取某个分享点的名称
     * @return 某个分享点的名称
     */
    String getCacheName();

    /**
     * 获取某个分享点的预缓存点击后的信息上报
     */
    ReportCacheConsumeBean getConsumeReport();

    /**
     * 预加载视频的数据源
     */
    void preloadCaches(List onlineVideos, DiskLruCache cacheListener);

}
