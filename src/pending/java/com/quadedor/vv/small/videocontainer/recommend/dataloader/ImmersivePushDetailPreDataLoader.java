/*
 * Fetches the detail of one video opened from a push deep link ahead of time and delivers it to
 * listeners. One shared loader, built lazily by getInstance, holds a single volatile task, and
 * findTaskForDeepLink hands that task out only when its video id matches the id being opened. A
 * caller binds a callback to the task; the first bind starts the detail request, and binds made
 * while it is loading only join the callback list. On a response, the current video is converted
 * into a one-item list, and a result or failure is posted on BackgroundExecutor to every callback
 * bound so far.
 */
package com.quadedor.vv.small.videocontainer.recommend.dataloader;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.utils.BackgroundExecutor;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;
import com.quadedor.vv.online.model.RequestInfo;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.network.input.SmallVideoDetailInput;
import com.quadedor.vv.small.network.output.SmallVideoDetailOutput;

import e3.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.quadedor.vv.small.network.ApiUrls;

public class ImmersivePushDetailPreDataLoader {
    private static final String TAG = "ImmersivePushDetailPreDataLoader";
    /**
     * Built on the first getInstance call, checked again inside the class lock so that concurrent
     * first callers end up sharing one loader.
     */
    private static ImmersivePushDetailPreDataLoader instance;

    /**
     * Read without locking by findTaskForDeepLink, which casts it unchecked, so any task stored
     * here must be a PushDetailPreFetchTask.
     */
    private volatile DetailPreFetcher.PreFetchTask preFetchTask;

    public static ImmersivePushDetailPreDataLoader getInstance() {
        if (instance == null) {
            synchronized (ImmersivePushDetailPreDataLoader.class) {
                if (instance == null) {
                    instance = new ImmersivePushDetailPreDataLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the stored task only on an exact id match, for example stored "abc" and requested
     * "abc"; a null or empty id on either side, or no stored task, gives null.
     */
    public DetailPreFetcher.PreFetchTask findTaskForDeepLink(String videoId) {
        Logger.debug(TAG, "getDeepLinkTask " + videoId);
        if (preFetchTask != null && !TextUtils.isEmpty(videoId)) {
            if (!TextUtils.isEmpty(((PushDetailPreFetchTask) preFetchTask).getVideoId())) {
                if (((PushDetailPreFetchTask) preFetchTask).getVideoId().equals(videoId)) {
                    Logger.debug(TAG, "getDeepLinkTask return " + preFetchTask);
                    return preFetchTask;
                }
            }
        }
        Logger.debug(TAG, "getDeepLinkTask return null ");
        return null;
    }


    public static class PushDetailPreFetchTask extends DetailPreFetcher.PreFetchTask {

        /**
         * A copy-on-write list lets the executor thread loop over callbacks while bind adds new
         * ones from another thread. Callbacks are never removed, so later notifications reach
         * earlier binders too.
         */
        private List<DetailPreFetcher.PreFetchCallback> callbacks = new CopyOnWriteArrayList<>();

        /**
         * True while a request is in flight, so that binds made during loading share that request
         * instead of starting another.
         */
        private boolean isLoading;

        private String videoId;

        /**
         * 视频页归属，true: 关注
         */
        private boolean isFollow;

        public PushDetailPreFetchTask(String videoId, boolean isFollow) {
            this.videoId = videoId;
            this.isFollow = isFollow;
        }

        @Override
        public void bind(final DetailPreFetcher.PreFetchCallback callBack) {
            callbacks.add(callBack);
            Logger.debug(TAG, "bind mIsLoading " + isLoading);
            // Example: bind A starts the request and bind B returns here; both receive the one
            // result because both are in callbacks.
            if (isLoading) {
                return;
            }
            isLoading = true;
            final SmallVideoDetailInput input = new SmallVideoDetailInput(videoId, null, 3, 1);
            // newUser is 1 when NetWorkManager reports protocolUnAccess, otherwise 0.
            input.newUser = NetWorkManager.getInstance().protocolUnAccess() ? 1 : 0;
            Logger.debug(TAG, "bind start request detail ");
            EasyNet.startRequest(ApiUrls.videoDetailUrl, input, new INetCallback<SmallVideoDetailOutput>() {
                @Override
                public void onFailure(final NetException exception) {
                    // Cleared before posting, so a bind made after this failure starts a fresh
                    // request.
                    isLoading = false;
                    postFailure(-1, exception);
                }

                @Override
                public void onSuccess(NetResponse<SmallVideoDetailOutput> response) {
                    isLoading = false;
                    // These null paths notify every bound callback on the BackgroundExecutor.
                    if (response == null) {
                        Logger.debug(TAG, "request return for response is null ");
                        postFailure(-1, null);
                        return;
                    }
                    final SmallVideoDetailOutput output = response.getData();
                    if (output == null) {
                        Logger.debug(TAG, "request return for output is null ");
                        postFailure(-1, null);
                        return;
                    }
                    Videos currentVideo = output.currentVideo;
                    RequestInfo extraData = new RequestInfo();
                    // The page type stamped on the converted video follows the follow flag given
                    // to the constructor.
                    extraData.pageType = isFollow ? 1301 : 1303;
                    OnlineVideo video = VideoConverter.toOnlineVideo(currentVideo, extraData);
                    List<OnlineVideo> onlineVideos = new ArrayList<>();
                    onlineVideos.add(video);
                    // Delivers a list holding exactly the converted current video, with request
                    // type -1.
                    postResult(onlineVideos, -1, PushDetailPreFetchTask.this.isFromCache());
                }
            });
        }

        private void notifyFailure(int requestType, NetException exception) {
            for (DetailPreFetcher.PreFetchCallback callBack : callbacks) {
                callBack.onFailed(requestType, exception);
            }
        }

        /**
         * Runs on the executor thread, and each callback gets its own PreFetchResult built from
         * the same list, with the final flag passed as false.
         */
        private void notifyResult(int requestType, List data, boolean isCache) {
            Logger.info(TAG, "notifyResult loadMode: " + requestType);
            for (DetailPreFetcher.PreFetchCallback callBack : callbacks) {
                callBack.onResult(DetailPreFetcher.PreFetchResult.create(data, requestType, isCache, false));
            }
        }

        private void postFailure(final int requestType, final NetException exception) {
            Logger.error(TAG, "notifyFailed");
            BackgroundExecutor.getInstance().execute(() -> notifyFailure(requestType, exception));
        }

        /**
         * The executor hop means callbacks never run inside the network callback itself.
         */
        private void postResult(final List data, final int requestType, final boolean isCache) {
            Logger.debug(TAG, "callback by notify, binders size:" + callbacks.size());
            BackgroundExecutor.getInstance().execute(() -> notifyResult(requestType, data, isCache));
        }

        public String getVideoId() {
            return videoId;
        }
    }
}
