/*
 * Loads pages of OnlineVideo through EasyNet, keeps them in a cached list, and reports each result
 * to its registered DataCallbacks. Subclasses supply the endpoint through getUrlConfig, the
 * request parameters, and parseResponse, which turns a response into videos. Each request records
 * its style in loadStyle, which the network callbacks read back to decide how the batch changes
 * the cache and which style to report. The isPullLoading and isLoadMoreLoading flags refuse a
 * second pull or load-more while one is in flight; they are cleared when a reply or failure
 * arrives.
 */
package com.quadedor.vv.small.videocontainer.secondary.base;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.output.BaseVideoOutput;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.List;

public class BaseSecondDataLoader<S extends BaseVideoOutput,T>  implements INetCallback<S>, DataLoader {
    private static final String TAG = "BaseSecondDataLoader";

    /**
     * Every add, remove and dispatch synchronizes on this list.
     */
    protected final List<DataCallback> callbacks = new ArrayList<>();
    /**
     * Cache of loaded videos. onSuccess edits it according to loadStyle, and getVideos returns it
     * directly.
     */
    protected List<OnlineVideo> videos = new ArrayList<>();

    /**
     * loadPullMore sends this as-is; by default, loadCurrentData (through getRequestParam) and
     * loadMoreData (through getPullParam) send it too.
     */
    protected T requestParam;
    protected T moreParam;
    protected boolean hasLoadMore = true;
    protected String identify;
    /**
     * Set by requestData and read back by the network callbacks to choose how a result is applied
     * and reported.
     */
    protected int loadStyle;

    protected boolean hasPullMore = true;
    protected boolean isPullLoading = false;
    protected boolean isLoadMoreLoading = false;
    /**
     * A null result, as in this default, makes loadCurrentData, loadPullMore, loadMoreData and
     * reloadData return false without sending anything.
     */
    protected UrlConfig getUrlConfig() {
        return null;
    };


    /**
     * Parameters for reloadData; the default null keeps reloadData from sending anything.
     */
    protected T getLoadParam() {
        return null;
    }
    /**
     * Style 2 clears the load-more flag, and styles 1 and 4 clear the pull flag. Styles 0, 5 and 6
     * have no flag.
     */
    private void resetLoadingState(int type) {
        if (type == 2) {
            isLoadMoreLoading = false;
        } else if (type == 4 || type == 1) {
            isPullLoading = false;
        }
    }


    @Override
    public void onRequestFailed(int color, String text) {

    }

    /**
     * Starts a load with the caller's style and getRequestParam, with no in-flight check. A true
     * result means only that a request was started.
     */
    @Override
    public final boolean loadCurrentData(int type) {
        UrlConfig urlConfig = getUrlConfig();
        if (urlConfig == null) {
            VideoLog.d(TAG, "loadCurrentData return for urlConfig is null");
            return false;
        }

        requestData(urlConfig, getRequestParam(), type);

        return true;
    }


    /**
     * Loading indicators are closed on every callback first. Each callback is then given the
     * failure with the stored style and this loader's identify.
     */
    @Override
    public void onFailure(NetException e) {
        resetLoadingState(loadStyle);

        synchronized (callbacks) {
            for (DataCallback callback : callbacks) {
                if (callback != null) {
                    callback.onLoadingFinished();
                }
            }
        }

        int loadStyle = this.loadStyle;
        synchronized (callbacks) {
            for (DataCallback callback : callbacks) {
                callback.onRequestFailed(loadStyle, identify);
            }
        }
    }

    /**
     * Clears the in-flight flag early and passes the raw response to handlePreSuccess, which does
     * nothing here.
     */
    @Override
    public void onPreSuccessInBackground(NetResponse<S> netResponse) {
        resetLoadingState(loadStyle);
        handlePreSuccess(netResponse, loadStyle);
    }
    public void handlePreSuccess(NetResponse<S> netResponse, int type){};

    /**
     * Subclasses return false to make loadPullMore always refuse.
     */
    protected boolean supportsPullMore() {
        return true;
    }

    @Override
    public final void unregisterCallback(DataCallback callBack) {
        synchronized (callbacks) {
            callbacks.remove(callBack);
        }
    }


    /**
     * 加载更多
     */
    @Override
    public final boolean loadPullMore(int type) {
        // Refuses when pull loading is unsupported, exhausted or already running, or when there is
        // no endpoint. The flag is set only once a request starts, and resetLoadingState clears it
        // only when the stored style is 1 or 4.
        if (!supportsPullMore()) {
            VideoLog.d(TAG, "loadPullMore return for not support pull more ");
            return false;
        }

        if (!hasPullMore) {
            VideoLog.d(TAG, "loadPullMore return for not has pull more ");
            return false;
        }

        if (isPullLoading) {
            VideoLog.d(TAG, "loadPullMore return for is pull loading ");
            return false;
        }

        UrlConfig urlConfig = getUrlConfig();
        if (urlConfig == null) {
            VideoLog.d(TAG, "loadPullMore return for urlConfig is null");
            return false;
        }
        isPullLoading = true;
        requestData(urlConfig, requestParam, type);
        return true;
    }

    protected T getPullParam() {
        return requestParam;
    }


    protected T getRequestParam() {
        return requestParam;
    }

    /**
     * A callback that is already registered is logged and ignored, so each callback is notified
     * once per result.
     */
    @Override
    public final void registerCallback(DataCallback callBack) {
        synchronized (callbacks) {
            if (!callbacks.contains(callBack)) {
                callbacks.add(callBack);
            } else {
                VideoLog.d(TAG, "registerDataCallBack return for has contain callBack : " + callBack);
            }
        }
    }

    /**
     * Always uses style 2, so onSuccess appends the batch and the reply clears isLoadMoreLoading.
     */
    @Override
    public final boolean loadMoreData() {
        if (!hasLoadMore) {
            VideoLog.d(TAG, "loadMoreData return for not has load more ");
            return false;
        }

        if (isLoadMoreLoading) {
            VideoLog.d(TAG, "loadMoreData return for is load more loading ");
            return false;
        }

        UrlConfig urlConfig = getUrlConfig();
        if (urlConfig == null) {
            VideoLog.d(TAG, "loadMoreData return for urlConfig is null");
            return false;
        }
        isLoadMoreLoading = true;
        requestData(urlConfig, getPullParam(), 2);
        return true;
    }

    @Override
    public final List getVideos() {
        return videos;
    }

    @Override
    public final boolean hasLoadMore() {
        return hasLoadMore;
    }

    @Override
    public final boolean hasPullMore() {
        return hasPullMore;
    }

    @Override
    public final int getVideoCount() {
        return Utils.isEmpty(videos) ? 0 : videos.size();
    }

    /**
     * The style is stored before the request starts, so the callbacks EasyNet makes into this
     * object can read it.
     */
    private void requestData(UrlConfig urlConfig, Object t, int loadStyle) {
        this.loadStyle = loadStyle;

        EasyNet.startRequest(urlConfig, t, this);
    }


    /**
     * Style 6 update of videos already in the cache. It needs both an endpoint and a non-null
     * getLoadParam.
     */
    public final boolean reloadData() {
        UrlConfig urlConfig = getUrlConfig();
        if (urlConfig == null) {
            VideoLog.d(TAG, "loadMoreData return for urlConfig is null");
            return false;
        }

        T data = getLoadParam();
        if (data == null) {
            return false;
        }

        requestData(urlConfig, data, 6);

        return true;
    }

    @Override
    public void onSuccess(NetResponse<S> netResponse) {
        resetLoadingState(loadStyle);

        synchronized (callbacks) {
            for (DataCallback callback : callbacks) {
                if (callback != null) {
                    callback.onLoadingFinished();
                }
            }
        }

        int loadStyle = this.loadStyle;
        List<OnlineVideo> data = parseResponse(netResponse);
        // Emptiness comes from the parsed list, so a null or empty parse reports onNoData and
        // leaves the cache unchanged.
        boolean isEmpty = Utils.isEmpty(data);
        if (Utils.isEmpty(data)) {
            VideoLog.d(TAG, "handlePreSuccess return for data is null ");
        } else if (videos == null) {
            VideoLog.d(TAG, "handlePreSuccess return for mOnlineVideos is null ");
        } else {
            switch (loadStyle) {
                case 6:
                    // 用返回的视频替换缓存中相同id的视频
                    int videoSize = videos.size();
                    // Videos with no cached match are dropped, so the cache keeps its size and
                    // order.
                    for (int i = 0, loadListSize = data.size(); i < loadListSize; i++) {
                        OnlineVideo video = data.get(i);
                        if (video == null) {
                            continue;
                        }

                        for (int j = 0; j < videoSize; j++) {
                            OnlineVideo cacheVideo = videos.get(j);
                            if (cacheVideo != null && video.getVideoId() != null && video.getVideoId().equals(cacheVideo.getVideoId())) {
                                videos.set(j, video);
                                break;
                            }
                        }
                    }
                    break;

                // Styles 0, 1 and 5 replace the cache, 2 appends and 4 prepends.
                case 0:
                case 1:
                    videos.clear();
                    videos.addAll(data);
                    break;

                case 2:
                    videos.addAll(data);
                    break;

                case 4:
                    videos.addAll(0, data);
                    break;
                case 5:
                    videos.clear();
                    videos.addAll(data);
                    break;
            }
        }

        // Each callback receives only this batch, not the whole cache, and the boolean passed is
        // hasLoadMore.
        synchronized (callbacks) {
            for (DataCallback callback : callbacks) {
                if (isEmpty) {
                    callback.onNoData(loadStyle, identify,hasLoadMore);
                } else {
                    callback.onDataChanged(data, loadStyle, identify,hasLoadMore);
                }
            }
        }
    }
}
