/*
 * Fetches the first page of recommended videos ahead of time and hands it to a LoadListener
 * whenever one is attached. doPreload builds a VideoListInput and sends it over EasyNet;
 * processResponse converts the raw output into OnlineVideo objects, and handleResponse then passes
 * that list on through onDataSuccess. scheduleFirstLoad and scheduleLoadMore instead go through a
 * CommonModel whose callbacks arrive at onSuccess and onError. Results and errors that arrive
 * while no listener is set are kept in cachedData and lastException, and getPreLoadData replays
 * them once loadState is 0. loadState moves from -1 to 1 to 0 and nothing here sets it back to -1,
 * so each instance sends at most one network preload.
 */
package com.quadedor.vv.small.videocontainer.recommend.dataloader;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.NoOp;
import com.quadedor.vv.baselibrary.config.BrowserExtraParam;
import com.quadedor.vv.baselibrary.config.FragmentParamStore;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.CommonModel;
import com.quadedor.vv.baselibrary.model.ModelAdapter;
import com.quadedor.vv.baselibrary.model.ModelCallbackAdapter;
import com.quadedor.vv.baselibrary.model.Model;
import com.quadedor.vv.baselibrary.storage.ReportMonitor;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.UserAgentUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceConfig;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.config.UgcGrayConfigFetcher;
import com.quadedor.vv.online.config.UgcSdkConfig;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.report.UgcVideoReport;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.data.ActionRefresh;
import com.quadedor.vv.report.firstvideo.FirstVideoMonitor;
import com.quadedor.vv.report.firstvideo.FirstVideoTracker;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.network.ApiUrls;
import com.quadedor.vv.small.network.output.SmallRecommendVideoListOutput;
import com.quadedor.vv.small.preload.PreloadManager;
import com.quadedor.vv.small.utils.FeedAdUtils;
import com.quadedor.vv.small.utils.VideoPlayerConverter;
import com.quadedor.vv.small.videocontainer.UgcVideoShareCache;
import com.quadedor.vv.small.videocontainer.model.SmallVideoDataSource;
import com.vivo.playengine.preload.CacheSlidingWindow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lombok.SneakyThrows;

/**
 * 推荐数据预加载器（沉浸式）
 * 功能：负责预加载推荐视频数据，并把结果交给监听者
 */
public final class ImmersivePreDataLoader implements ModelCallbackAdapter.ErrorListener, ModelCallbackAdapter.SuccessListener,
        ModelCallbackAdapter.MarkerListener {
    /**
     * Built with this object as its error, success and marker listener, so every model result
     * comes back through onSuccess or onError.
     */
    private Model loader;
    /**
     * When null, results are stored rather than delivered, to be replayed by getPreLoadData.
     */
    public LoadListener listener;

    public static interface LoadListener {
        void onLoadSuccess(List<OnlineVideo> list, int loadMode);

        void onLoadFailed(int i, NetException netException);
    }

    /**
     * The last list delivered or stored; getPreLoadData replays it with load mode -1.
     */
    private List<OnlineVideo> cachedData;
    /**
     * When true, onError reports success with a null list instead of failure; success and error
     * both reset it.
     */
    public boolean pendingReplace;
    /** -1 = 没启动过加载 , 1 = 正在加载 , 0 = 加载结束 */
    volatile int loadState = -1;
    /**
     * Blocks a second loadMore until onSuccess or onError clears it.
     */
    private boolean loadingMore = false;
    /**
     * Holds the id returned for the first-page load; either outcome resets it to -1.
     */
    private int pendingLoadId = -1;

    public ImmersivePreDataLoader() {
        ModelCallbackAdapter callbackAdapter = new ModelCallbackAdapter(this, this, this);
        this.loader = new CommonModel(callbackAdapter, ModelAdapter.of(SmallVideoDataSource.getInstance()));
    }

    /**
     * Flags are cleared before delivery; the list is stored in both branches, so a later
     * getPreLoadData can replay it.
     */
    private void onDataSuccess(List<OnlineVideo> list, int loadMode) {
        pendingReplace = false;
        pendingLoadId = -1;
        loadingMore = false;
        VideoLog.debug("ImmersivePreDataLoader", "onDataSuccess , data : " + list + " , loadMode : " + loadMode);
        if (listener == null) {
            cachedData = list;
            return;
        }
        listener.onLoadSuccess(list, loadMode);
        cachedData = list;
    }

    /**
     * Forwards to doPreload with every parameter except browserParam.
     */
    public void preloadWithParams(boolean isFollow, boolean isFromChannel, boolean isTabclick, String videoId, String browserRequestString, int channelType, boolean isFromPush, BrowserExtraParam browserParam, boolean isImmersive, int source) {
        doPreload(isFollow, isFromChannel, isTabclick, videoId, browserRequestString, channelType, isFromPush, isImmersive, source);
    }

    /**
     * synchronized so two concurrent callers cannot both pass the loadState check and send two
     * requests.
     */
    private synchronized void doPreload(boolean isFollow, boolean isFromChannel, boolean isTabclick, String videoId, String browserRequestString, int channelType, boolean isFromPush, boolean isImmersiveScenes, int source) {
        Integer adType = FeedAdUtils.getAdChannelType(channelType);
        // With no ad channel type for the channel, preload type 1 is used.
        int preloadType = adType == null ? 1 : adType.intValue();
        PreloadManager mgr = PreloadManager.getInstance();
        // A network request is needed for follow or push, or when the PreloadManager cache for
        // this type is expired or missing; otherwise the existing cache is used and only the
        // first-video source is set.
        boolean shouldNetPreload = isFollow || isFromPush || mgr.isExpired(preloadType) || !mgr.requestCache.containsKey(preloadType);
        if (!shouldNetPreload) {
            // 有可用的预加载缓存，不发起网络请求
            VideoLog.info("preload_recommend", "seCache");
            mgr = PreloadManager.getInstance();
            List cacheList = (List) mgr.requestCache.get(preloadType);
            if (!Utils.isEmpty(cacheList) && !mgr.isExpired(preloadType)) {
                NoOp.ignore(mgr.pendingTypes.get(preloadType));
            }
            FirstVideoTracker.setFirstVideoSrc(2);
            return;
        }

        VideoLog.errorFormat("ImmersivePreDataLoader", "doPreload url : %s, %s, %s", isFollow, isFromChannel, videoId);
        // Only the first call on an instance gets past this point, since loadState never returns
        // to -1.
        if (loadState != -1) {
            VideoLog.debug("ImmersivePreDataLoader", "preLoading");
            return;
        }
        loadState = 1;

        UrlConfig urlConfig;
        // Follow wins over source; then source 1 or 2 pick their URLs and anything else uses
        // recommendUrl, e.g. getPreLoadData passes source 2 and so uses tabRecommendUrl.
        if (isFollow) {
            SmallVideoFacade.getInstance();
            urlConfig = ApiUrls.feedsFocusUrl;
        } else if (source == 1) {
            urlConfig = ApiUrls.slideRecommendUrl;
        } else if (source == 2) {
            urlConfig = ApiUrls.tabRecommendUrl;
        } else {
            urlConfig = ApiUrls.recommendUrl;
        }
        final UrlConfig requestUrl = urlConfig;

        final VideoListInput input = new VideoListInput(1);
        input.userAgent = UserAgentUtils.getUserAgent();
        input.isImmersiveScenes = isImmersiveScenes;
        input.isFollow = isFollow;

        // The partner flag is sent only on non-follow requests.
        if (!isFollow) {
            VideoSourceConfig cfg = VideoSourceConfig.getInstance();
            input.supportDouYinPartner = cfg.isAccessProtocolUpdated() ? 1 : 0;
        }
        input.contentSource = VideoSourceConfig.getInstance().getVideoSource();
        input.isFromChannel = isFromChannel;

        // The browser request string is sent only for a tab click.
        if (isTabclick) {
            input.browserRequestString = browserRequestString;
        }
        input.videoId = videoId;

        Integer partner = null;
        // A partner source is taken from the channel's extra params only on non-follow requests
        // and only when it is nonzero; otherwise it stays null.
        if (!input.isFollow) {
            BrowserExtraParam p = FragmentParamStore.getBrowserExtraParam(channelType);
            if (p != null && p.partnerSource != 0) {
                partner = Integer.valueOf(p.partnerSource);
            }
        }
        input.partnerSource = partner;
        input.recType = FeedAdUtils.getAdChannelType(channelType);
        String sessionId = AlgDataManager.getInstance().getSessionId();
        input.sessionId = sessionId;

        // recType must be set on the input before this, since resolveRecType reads it; the value
        // keys the session, timestamp, scene id and feedback state.
        int recType = resolveRecType(input);
        AlgDataManager.getInstance().getSessionIdFor(recType);
        AlgDataManager.getInstance().recordTimestamp(recType);
        String reqId = AlgDataManager.getInstance().getSceneId(recType);
        input.reqId = reqId;
        String requestTime = String.valueOf(System.currentTimeMillis());
        input.requestTime = requestTime;
        AlgDataManager.getInstance().updateFeedbackState(recType);

        String refreshType = "3";
        input.refreshType = refreshType;
        SmallVideoFacade.getInstance();
        ActionRefresh item = AlgDataManager.getInstance().createRefreshItem(Integer.valueOf("3").intValue());
        AlgDataManager.getInstance().addRefreshItem(item);
        Integer recTypeVal = input.recType;
        // False only when recType is 10 and videoId is non-empty; a null recType or an empty id
        // gives true.
        boolean noTargetVideo = recTypeVal == null || recTypeVal.intValue() != 10 || StringUtils2.isEmpty(input.videoId);
        input.mobilUserModel = AlgDataManager.getInstance().getUserModelData(noTargetVideo, source == 2);
        UgcVideoReport.reportRefresh(input.isTabClick, input.isFromBottom, input.refreshCount, recType, input.reqId);
        // A cold first refresh sends no ad material request; every other request has its ad
        // request filled for the channel.
        if (input.isColdFirstRefresh) {
            input.exportAdMaterialRequest = null;
        } else {
            FeedAdUtils.fillAdRequest(input, channelType);
        }
        // Only the default recommendUrl records a feed request start, matched by the end records
        // in onFailure and handleResponse.
        if (ApiUrls.recommendUrl.equals(urlConfig)) {
            ReportMonitor.recordFeedsRequestStart(System.currentTimeMillis());
            ReportFacade.manualReportBySDK();
        }
        INetCallback<SmallRecommendVideoListOutput> callback = new INetCallback<SmallRecommendVideoListOutput>() {
            @Override
            public void onPreSuccessInBackground(NetResponse<SmallRecommendVideoListOutput> response) {
                VideoLog.debug("ImmersivePreDataLoader", "onPreSuccessInBackground , current time : " + System.currentTimeMillis());
                processResponse(response);
                SmallRecommendVideoListOutput output = (SmallRecommendVideoListOutput) response.getData();
                if (output != null) {
                    List<OnlineVideo> videos = output.getResponse();
                    if (videos != null && videos.size() > 0) {
                        OnlineVideo first = (OnlineVideo) videos.get(0);
                        if (channelType == 910) {
                            first.hostEntrance = "magazine_slide_tab";
                            first.pageFrom = 910;
                        }
                        ImmersivePreDataLoader.this.cacheVideo(first);
                    }
                }
            }

            @Override
            public void onSuccess(NetResponse<SmallRecommendVideoListOutput> response) {
                VideoLog.debug("ImmersivePreDataLoader", "onSuccess , current time : " + System.currentTimeMillis());
                FirstVideoTracker.setFirstVideoSrc(1);
                // Marks the first-video source as 1, then hands the list processResponse stored to
                // handleResponse, then passes the same list to the share cache.
                ImmersivePreDataLoader.this.handleResponse(response, requestUrl);
                if (response != null && response.getData() != null && response.getData().response != null) {
                    UgcVideoShareCache.getInstance().cacheVideos(response.getData().response);
                }
            }

            @Override
            public void onFailure(NetException e) {
                VideoLog.debug("ImmersivePreDataLoader", "onFailure , current time : " + System.currentTimeMillis());
                if (ApiUrls.recommendUrl.equals(requestUrl)) {
                    ReportMonitor.recordFeedsRequestEnd(System.currentTimeMillis(), false);
                }
                // Setting loadState to 0 lets getPreLoadData replay the stored exception; it is
                // stored only when no listener is set.
                loadState = 0;
                if (ImmersivePreDataLoader.this.listener == null) {
                    lastException = e;
                    return;
                }
                ImmersivePreDataLoader.this.listener.onLoadFailed(-1, e);
            }

            // SneakyThrows lets the checked NetException leave this method without a throws
            // clause.
            @SneakyThrows
            private void processResponse(NetResponse<SmallRecommendVideoListOutput> response) {
                if (response == null) {
                    return;
                }
                SmallRecommendVideoListOutput output = (SmallRecommendVideoListOutput) response.getData();
                if (output == null) {
                    throw new NetException(10000);
                }
                String newSrc = output.recContentSource;
                // A server-sent content source is adopted only when non-empty and while the gray
                // config source is not ready; it is saved to prefs and to the report source.
                if (!StringUtils2.isEmpty(newSrc) && !UgcGrayConfigFetcher.sourceReady) {
                    VideoSourceConfig.getInstance().setVideoSource(newSrc);
                    VideoSourceConfig.getInstance().setContentSource(newSrc);
                    SpUtils.putString("videoSource", newSrc);
                    SpUtils.putString("contentSource", newSrc);
                    ReportFacade.sVideoSrc = newSrc;
                }
                // Only a positive value updates the config; zero or less keeps the current
                // setting.
                int local = output.tidUseLocalTime;
                if (local > 0) {
                    UgcSdkConfig.getInstance().setTidUseLocalTime(local);
                }
                int pageFrom = ImmersivePreDataLoader.resolveRecType(input);
                int channelFrom = OnlineVideo.getUgcExportPageFrom(pageFrom);
                // The meta object carries request context into the converter, e.g. authorId holds
                // the response's real request id and coverUrl holds the input's reqId.
                VideoMeta meta = new VideoMeta();
                meta.authorId = response.getRealReqId();
                meta.source = response.getServerTraceId();
                meta.cursor = response.getUrl();
                meta.sourceType = 0;
                meta.pageIndex = 2;
                meta.channelType = pageFrom;
                meta.coverUrl = input.reqId;
                meta.author = input.requestTime;
                meta.playUrl = input.sessionId;
                meta.category = channelFrom;
                meta.isFollowed = input.isFromPush;
                meta.location = output.reqId;
                meta.likeCount = input.refreshCount;
                List<OnlineVideo> converted = OnlineVideoConverter.convertVideoList(output.videos, meta);
                boolean feedback = AlgDataManager.getInstance().isFeedbackEnabled(pageFrom);
                int idx = 0;
                // When feedback is enabled, each converted video gets isFirstReq and only index 0
                // gets isFirstPlay; for three videos the first gets both flags and the rest only
                // isFirstReq.
                for (OnlineVideo video : converted) {
                    if (feedback) {
                        if (idx == 0) {
                            video.isFirstPlay = true;
                        }
                        video.isFirstReq = true;
                    }
                    idx++;
                }
                // Replacing the data here is what lets onSuccess and handleResponse read
                // OnlineVideo objects through getResponse.
                response.getData().setResponse(converted);
                FeedAdUtils.fillCtrInfo(converted);
            }
        };

        EasyNet.startRequest(urlConfig, input, callback);
    }

    /**
     * Null videos are skipped; a preload task is queued only when the player bean has a non-empty
     * address, and PreloadCallback receives its result.
     */
    private void cacheVideo(OnlineVideo video) {
        VideoLog.debug("ImmersivePreDataLoader", "cacheVideo  start, current time : " + System.currentTimeMillis());
        if (video == null) {
            return;
        }
        PlayerBean bean = VideoPlayerConverter.toPlayerBean(video);
        if (!TextUtils.isEmpty(bean.address())) {
            FirstVideoMonitor.recordContentId(bean.videoId);
            FirstVideoMonitor.onCacheStart(bean.videoId);
            bean.ctx().getCacheControl().addPreloadTask(new CacheSlidingWindow.PreloadItem(bean, 819200L, new PreloadCallback(this)));
        }
    }

    /**
     * Null input gives 0. Follow gives 1301, rec type 5 gives 1312, 15 gives 1407, and any other
     * value gives 1303. A null recType on a non-follow input also gives 1303.
     */
    static int resolveRecType(VideoListInput input) {
        if (input == null) {
            return 0;
        }
        if (input.isFollow) {
            return 1301;
        }
        if (input.recType != null && input.recType.intValue() == 5) {
            return 1312;
        }
        if (input.recType != null && input.recType.intValue() == 15) {
            return 1407;
        }
        return 1303;
    }

    /**
     * Holds the failure from a time when no listener was set; getPreLoadData passes it, possibly
     * null, to onLoadFailed.
     */
    NetException lastException;
    /**
     * While loading, nothing happens and the listener gets the result when it arrives; once
     * finished, the stored list or error is replayed, which requires a non-null listener.
     */
    public void getPreLoadData() {
        if (loadState != -1) {
            if (loadState != 0) {
                return;
            }
            // An empty or null stored list counts as failure even if the request itself succeeded.
            if (Utils.isEmpty(cachedData)) {
                listener.onLoadFailed(-1, lastException);
            } else {
                listener.onLoadSuccess(cachedData, -1);
            }
            return;
        }
        Utils.isEmpty(SmallVideoFacade.getInstance().videoList);
        VideoLog.debugFormat("ImmersivePreDataLoader", "getPreLoadData init : %s", System.currentTimeMillis());
        // The deferred preload uses channel 910 and source 2, so it goes to tabRecommendUrl.
        ResetListener listener = () -> {
            preloadWithParams(false, false, false, null, null, 910, false, null, false, 2);
        };
        // Request id 500 marks this as the initial preload; the lambda runs only when
        // PreloadManager invokes it.
        PreloadManager.getInstance().requestIfAllowed(500, listener);
    }

    /**
     * Uses request id 502; the deferred loadMore still honours the loadingMore guard.
     */
    public void scheduleLoadMore(FragmentActivity activity, VideoListInput input) {
        ResetListener listener = () -> {
            loadMore(activity, input);
        };
        PreloadManager.getInstance().requestIfAllowed(502, listener);
    }

    /**
     * loadState is set to 0 first, so null responses also count as finished; the return time is
     * formatted before any checks but applied only for recommendUrl.
     */
    public void handleResponse(NetResponse response, UrlConfig urlConfig) {
        String serverReturnTime = new SimpleDateFormat(ResourceUtils.getString(R.string.server_return_time_format), Locale.getDefault()).format(new Date());
        loadState = 0;
        if (response == null) {
            if (listener != null) {
                listener.onLoadFailed(-1, null);
                return;
            }
            return;
        }
        SmallRecommendVideoListOutput output = (SmallRecommendVideoListOutput) response.getData();
        if (output == null) {
            if (listener != null) {
                listener.onLoadFailed(-1, null);
                return;
            }
            return;
        }
        if (ApiUrls.recommendUrl.equals(urlConfig)) {
            output.updateOnlineVideoServerReturnTime(serverReturnTime);
            ReportMonitor.recordFeedsRequestEnd(System.currentTimeMillis(), true);
        }
        // Load mode -1 marks results from the network preload rather than from the model.
        onDataSuccess(output.getResponse(), -1);
        SmallVideoFacade.getInstance().reportMediaListOnce(output.media);
    }

    /**
     * Uses request id 501; the deferred first-page load goes through the model, not doPreload.
     */
    public void scheduleFirstLoad(FragmentActivity activity, VideoListInput input) {
        ResetListener listener = () -> {
            loadFirstPage(activity, input);
        };
        PreloadManager.getInstance().requestIfAllowed(501, listener);
    }

    public static interface ResetListener {
        void onReset();
    }

    /**
     * Load mode 2 is passed for the first page and 1 for more, and only the first-page call keeps
     * the returned id.
     */
    private void loadFirstPage(FragmentActivity activity, VideoListInput input) {
        pendingLoadId = loader.loadWithActivity(activity, input, 2);
    }

    private void loadMore(FragmentActivity activity, VideoListInput input) {
        if (loadingMore) {
            VideoLog.info("ImmersivePreDataLoader", "onLoadMore is in loading already");
            return;
        }
        loadingMore = true;
        loader.loadWithActivity(activity, input, 1);
    }

    @Override
    public void onSuccess(Object data, int loadMode) {
        // The cast requires the model to deliver a list of OnlineVideo.
        onDataSuccess((List<OnlineVideo>) data, loadMode);
    }

    /**
     * Clears both in-flight markers and sets the first-video source to 1; with no listener only
     * the exception is kept and pendingReplace stays as it was.
     */
    @Override
    public void onError(int loadMode, NetException error) {
        loadingMore = false;
        pendingLoadId = -1;
        FirstVideoTracker.setFirstVideoSrc(1);
        VideoLog.debug("ImmersivePreDataLoader", "onFail , NetException : " + error + " , loadMode : " + loadMode);
        if (listener == null) {
            lastException = error;
            return;
        }
        if (pendingReplace) {
            listener.onLoadSuccess(null, loadMode);
        } else {
            listener.onLoadFailed(loadMode, error);
        }
        pendingReplace = false;
    }
}
