/*
 * Runs a video-list request ahead of time and keeps the results in static fields that every caller
 * shares, so a later loader can use them instead of requesting again. preload starts the request.
 * On success the response becomes the cache or is appended to it, the busy flag clears, and the
 * registered callback gets a copy. On error only the flag clears and the callback is told of the
 * failure. A loader either checks isPreloading and registers a callback, or reads
 * getPreloadedVideos, copies it and calls reset.
 */
package com.quadedor.vv.small.videocontainer.secondary.push;

import com.quadedor.vv.baselibrary.model.CommonModel;
import com.quadedor.vv.baselibrary.model.Model;
import com.quadedor.vv.baselibrary.model.ModelCallbackAdapter;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.small.utils.FeedAdUtils;
import com.quadedor.vv.small.videocontainer.model.SmallVideoDataSource;
import com.quadedor.vv.online.model.SmallVideoRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送推荐数据的预加载管理器。
 * <p>
 * 提前发起 VideoListInput 请求并缓存结果，供推荐数据加载器使用。
 */
public abstract class PushPreloader {

    private static Model loader;
    private static boolean preloading;
    /**
     * Live cache list: getPreloadedVideos returns this same object and reset clears it in place,
     * so anyone holding the reference sees it emptied.
     */
    private static List preloadedVideos = new ArrayList();
    /**
     * Only one callback is kept; a later setCallback replaces an earlier one, and reset drops it.
     */
    private static PushPreloadCallback callback;

    /** 预加载结果回调 */
    public interface PushPreloadCallback {
        void onPreloadFailed();
        void onPreloadDone(List videos);
    }

    /**
     * 执行预加载请求。
     * 如果已经在预加载中，则忽略。
     *
     * @param listInput 视频列表请求参数
     */
    public static void preload(VideoListInput listInput) {
        // Set on every call, including calls ignored below because a request is already in flight.
        listInput.innerFirstOpt = true;
        if (preloading) {
            return;
        }
        // The busy flag is raised only when the cache is empty; with cached videos a second
        // request still runs, isPreloading stays false, and the new results are appended.
        if (Utils.isEmpty(preloadedVideos)) {
            preloading = true;
        }
        ModelCallbackAdapter adapter = new ModelCallbackAdapter(
                new ModelCallbackAdapter.SuccessListener() {
            @Override
            public final void onSuccess(Object data, int requestId) {
                List videos = (List) data;
                if (Utils.isEmpty(preloadedVideos)) {
                    // An empty cache is replaced by the response list object itself rather than
                    // filled from it.
                    preloadedVideos = videos;
                } else {
                    preloadedVideos.addAll(videos);
                }
                preloading = false;
                if (callback != null) {
                    // The callback gets a snapshot, so changes it makes do not reach the cache.
                    callback.onPreloadDone(new ArrayList(preloadedVideos));
                }
            }
        }, new ModelCallbackAdapter.ErrorListener() {
            @Override
            public final void onError(int requestId, NetException error) {
                preloading = false;
                if (callback != null) {
                    callback.onPreloadFailed();
                }
            }
        }, new ModelCallbackAdapter.MarkerListener() {
        });

        SmallVideoDataSource videoDataSource =
                SmallVideoDataSource.getInstance();
        SmallVideoRepository dataSource = new SmallVideoRepository(videoDataSource);
        // Each call builds a new model and replaces the one held before.
        loader = new CommonModel(adapter, dataSource);
        loader.loadWithActivity(null, listInput, 2);
    }

    /**
     * 设置预加载回调（完成或失败时触发）。
     */
    public static void setCallback(PushPreloadCallback preloadCallback) {
        callback = preloadCallback;
    }

    /** 是否正在预加载中 */
    public static boolean isPreloading() {
        return preloading;
    }

    /**
     * 根据来源获取推荐类型值。
     * 来源 910 → recType 40，其他来源 → recType 31。
     */
    public static int recTypeFor(int sourceType) {
        int recType = 31;
        if (sourceType == 910) {
            recType = 40;
        }
        return recType;
    }

    /** 根据类型值获取对应的名称 */
    public static String typeName(int typeNum) {
        return FeedAdUtils.getPositionKey(typeNum);
    }

    /** 清空预加载缓存与状态 */
    public static void reset() {
        if (preloadedVideos != null) {
            preloadedVideos.clear();
        }
        preloading = false;
        callback = null;
    }

    /** 获取预加载缓存的视频数据 */
    public static List getPreloadedVideos() {
        return preloadedVideos;
    }
}
