package com.quadedor.vv.export;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.UiStyleConfig;
import com.quadedor.vv.ad.manager.AdManager;
import com.quadedor.vv.ad.manager.ManagerListener;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.model.KxkAdNewsExtData;
import com.quadedor.vv.ad.utils.AdCacheConfig;
import com.quadedor.vv.baselibrary.BaseConstant;
import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.Constants;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.JsonFileConfig;
import com.quadedor.vv.baselibrary.PageFromConstant;
import com.quadedor.vv.baselibrary.UnlockSceneConstants;
import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.account.AccountListenerAdapter;
import com.quadedor.vv.baselibrary.config.ConfigLoadTask;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.config.UgcSdkConfigOutput;
import com.quadedor.vv.baselibrary.event.AdNegativeFeedbackEvent;
import com.quadedor.vv.baselibrary.event.ClearCommentPopupEvent;
import com.quadedor.vv.baselibrary.event.HideMorePopupEvent;
import com.quadedor.vv.baselibrary.event.LabelToggleEvent;
import com.quadedor.vv.baselibrary.event.SizedEvent;
import com.quadedor.vv.baselibrary.event.UnlockPwdStatusEvent;
import com.quadedor.vv.baselibrary.event.VolumeKeyEvent;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.imageloader.ImageLoaderStrategy;
import com.quadedor.vv.baselibrary.lifecycle.StateCode;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.ExceptionReporter;
import com.quadedor.vv.baselibrary.manager.ReportDelegate;
import com.quadedor.vv.baselibrary.minor.MinorModeManager;
import com.quadedor.vv.baselibrary.model.LaunchSource;
import com.quadedor.vv.baselibrary.model.UgcSdkConfigBean;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment2;
import com.quadedor.vv.baselibrary.unlock.IUnlockResult;
import com.quadedor.vv.baselibrary.unlock.UgcSdkUnlockInfo;
import com.quadedor.vv.baselibrary.utils.AdConfigUtils;
import com.quadedor.vv.baselibrary.utils.AppInfoUtils;
import com.quadedor.vv.baselibrary.utils.ClearScreenHelper;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.LaunchSessionManager;
import com.quadedor.vv.baselibrary.utils.MockInfoUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.NetworkUtilsNew;
import com.quadedor.vv.baselibrary.utils.ReceiverUtils;
import com.quadedor.vv.baselibrary.utils.SaveConfigTask;
import com.quadedor.vv.baselibrary.utils.SlidePageCounter;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.export.init.AppLifecycleInitializer;
import com.quadedor.vv.export.init.ConfigLoadInitializer;
import com.quadedor.vv.export.init.ExportSingleton;
import com.quadedor.vv.export.init.InitTaskManager;
import com.quadedor.vv.export.init.ReportInitTask;
import com.quadedor.vv.export.init.TypefaceInitializer;
import com.quadedor.vv.export.init.VideoHandler;
import com.quadedor.vv.export.ugcsdk.VideoFragmentFactory;
import com.quadedor.vv.player.PlayerView;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.IServerResponse;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.note.ui.NoteLauncher;
import com.quadedor.vv.online.CommonParam;
import com.quadedor.vv.online.CommonParamHolder;
import com.quadedor.vv.online.OnlineNavigator;
import com.quadedor.vv.online.config.UgcSdkConfig;
import com.quadedor.vv.online.interest.FollowCache;
import com.quadedor.vv.online.interest.InterestHandler;
import com.quadedor.vv.online.interest.InterestManager;
import com.quadedor.vv.online.interest.event.UpInterestEvent;
import com.quadedor.vv.online.manager.DelegatingPlayingStateProvider;
import com.quadedor.vv.online.manager.PlayingStateProvider;
import com.quadedor.vv.online.manager.SequenceIdManager;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.provider.SpBooleanReader;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.PlayerBeanConverter;
import com.quadedor.vv.player.FontManager;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerCompat;
import com.quadedor.vv.player.PlayerExportManager;
import com.quadedor.vv.player.PlayerListener;
import com.quadedor.vv.player.StateQuery;
import com.quadedor.vv.player.TrafficSaveManager;
import com.quadedor.vv.player.event.TrackEvent;
import com.quadedor.vv.player.progress.PlayerProgressCache;
import com.quadedor.vv.report.DeviceIdProxy;
import com.quadedor.vv.report.DeviceIdSource;
import com.quadedor.vv.report.ReportConfigHolder;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.ReportMarker;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.doublecolumn.DoubleColumnAlgDataManager;
import com.quadedor.vv.report.inhouse.bean.UgcSdkCatchMsgBean;
import com.quadedor.vv.share.ShareDelegate;
import com.quadedor.vv.small.ISmallVideoHandler;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.detail.containpage.viewpager.CacheSlidingProxy;
import com.quadedor.vv.small.detail.containpage.viewpager.GetOnlineVideoData;
import com.quadedor.vv.small.detail.detailpage.controller.CommonVerticalController;
import com.quadedor.vv.small.detail.detailpage.view.imageset.ExitImageSetEvent;
import com.quadedor.vv.small.detail.detailpage.view.imageset.ImageSetController;
import com.quadedor.vv.small.detail.export.manager.DetailExportManager;
import com.quadedor.vv.small.detail.export.manager.ExportManagerListener;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnBaseView;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigBuilder;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConstants;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInput;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnOutput;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnReportHelper;
import com.quadedor.vv.small.doublecolumn.largecard.KxkSdkCardInfoBean;
import com.quadedor.vv.small.doublecolumn.largecard.LargeCardPreloadManager;
import com.quadedor.vv.small.doublecolumn.preload.DoubleColumnPreloadManager;
import com.quadedor.vv.small.doublecolumn.preload.DoublePreloadKeyHelper;
import com.quadedor.vv.small.doublecolumn.preload.PreloadRequestCallback;
import com.quadedor.vv.small.doublecolumn.scrolltracker.DoubleColumnScrollTracker;
import com.quadedor.vv.small.feedback.FeedbackCallback;
import com.quadedor.vv.small.feedback.FeedbackManager;
import com.quadedor.vv.small.fullplayer.VideoDetailFullScreenFragment;
import com.quadedor.vv.small.likeoberserver.IUgcSdkLikeObserver;
import com.quadedor.vv.small.likeoberserver.UgcSdkLikedInfo;
import com.quadedor.vv.small.listener.PrivacyDialogCloseListener;
import com.quadedor.vv.small.preload.PreloadUtils;
import com.quadedor.vv.small.slidetab.SlideTabLoadTask;
import com.quadedor.vv.small.slidetab.SlideTabPreLoadManager;
import com.quadedor.vv.small.slidetab.SlideTabVideoData;
import com.quadedor.vv.small.slidetab.SpPreDataReader;
import com.quadedor.vv.small.ugcsdk.view.AutoScrollHintPopup;
import com.quadedor.vv.small.utils.VideoPlayerConverter;
import com.quadedor.vv.small.videocontainer.recommend.ShareCacheManager;
import com.quadedor.vv.small.videocontainer.secondary.SecondaryVideoContainerFragment;
import com.quadedor.vv.comment.popupview.controller.CommentPopupCache;
import com.quadedor.vv.uploader.bean.CollectionReportBean;
import com.vivo.ic.BaseLib;
import com.vivo.playengine.engine.RealPlayerFactory;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.preload.CacheControlFactory;
import com.vivo.playengine.preload.CacheSlidingWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The private constructor and getInstance make SingletonHolder.INSTANCE the only instance; the
 * androidx Keep annotation tells code shrinking to leave this class in place.
 */
@Keep
public class ZenveNix implements IVExport {
    private static final String TAG = "ZenveNix";

    /**
     * Maps each IUgcSdkLikeObserver handed to ISmallVideoHandlerExport.registerLikeObserver to the
     * KxkLikeObserver wrapper made for it, so unRegisterLikeObserver can pass the host that exact
     * wrapper instance. It is static, so one map serves every handler implementation, and every
     * access synchronizes on the map because HashMap itself is not thread-safe. Registering the
     * same observer again replaces its entry, leaving only the newest wrapper reachable for
     * unregistering.
     */
    private static final Map<IUgcSdkLikeObserver, KxkLikeObserver> sLikeObserverWrappers = new HashMap<>();

    private ZenveNix() {}

    /**
     * Reading SingletonHolder.INSTANCE triggers the holder's class initialization on first use;
     * the JVM runs that initializer once, so the instance is created lazily and concurrent first
     * callers all get the same object.
     */
    public static ZenveNix getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Legacy setup path used by the deprecated overloads. The two InitTaskManager flags are
     * assigned before runInit is called, so they are already set when it runs. Unlike
     * init(VConfig), this path always calls initNetTask and does none of the receiver, image
     * loader, config or preload setup.
     */
    public void init(Context context, boolean initAll, boolean initDelay, int fontNightModeId) {
        BaseLib.init(context, "VV");
        InitTaskManager.sInitDone = initAll;
        InitTaskManager.sDelayDone = initDelay;
        InitTaskManager.runInit(context);

        //        网络侧初始化
        initNetTask(context);
    }

    /**
     * Main setup path. Both null checks throw IllegalStateException before any global state is
     * touched, so a failed call leaves nothing half-initialized. After that the steps run in a
     * fixed order: static flags and BaseLib, InitTaskManager.runInit, the one-time connectivity
     * receiver, optional network, image loader and main-thread tasks, then background config
     * loading, the ExceptionReporter delegate, AppInfoUtils and the double-column preload data.
     * Calling it twice repeats every step except the receiver registration and an image loader
     * already set.
     */
    public void init(VConfig config) {
        VideoLog.info(TAG, "init");
        if (config == null) {
            throw new IllegalStateException("ZenveNix init (config is null!)");
        }
        Context context = config.getContext();
        if (context == null) {
            throw new IllegalStateException("ZenveNix init (context is null!)");
        }
        boolean debug = config.isDebug();
        boolean disableProxy = config.isDisableProxy();
        config.getAccountInfo();
        ToastUtils.useDirectToast = config.isCustomizeToast();
        BaseLib.init(context, "VV");
        DebugUtils2.setDebug(debug);
        InitTaskManager.sInitDone = debug;
        InitTaskManager.sDelayDone = disableProxy;
        InitTaskManager.runInit(context);
        // 网络变化广播只注册一次
        if (NetworkUtilsNew.receiver == null) {
            IntentFilter filter = new IntentFilter();
            // This action string is the platform's connectivity change broadcast, the same value
            // as ConnectivityManager.CONNECTIVITY_ACTION.
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // Storing the receiver in the static NetworkUtilsNew.receiver is what makes the guard
            // above work: the field stays non-null afterward, so a repeat init skips registering a
            // second receiver for the same broadcast.
            NetworkUtilsNew.receiver = new NetworkUtilsNew.NetworkChangeReceiver();
            ReceiverUtils.registerReceiver(NetworkUtilsNew.receiver, filter);
        }
        // Network-side initialization runs here only when the host reports protocol access; the
        // legacy init(Context, boolean, boolean, int) calls initNetTask unconditionally.
        if (config.isProtocolAccess()) {
            initNetTask(context);
        }
        IImageLoader imageLoader = config.getImageLoader();
        // A null loader is skipped here; initImageLoader also ignores any loader once one is set,
        // so the first non-null loader passed by any init call stays in use.
        if (imageLoader != null) {
            initImageLoader(imageLoader);
        }
        if (config.isNeedTaskInMain()) {
            initTasksInMain(context);
        }
        MagazineConfig magazineConfig = MagazineConfig.getInstance();
        // ConfigLoadTask runs on the shared executor, so init returns before MagazineConfig is
        // populated; code that reads MagazineConfig.config, such as the isBlocked check installed
        // next, has to cope with it still being null.
        ExecutorUtils.getExecutor().execute(new ConfigLoadTask(magazineConfig));
        // Installs the ExceptionReporter delegate; a repeat init replaces it with a fresh one.
        initBaseSdkVideoManager();
        AppInfoUtils.init(context);
        VideoLog.info("UgcSdkDoubleColumnPreloadManager", "init sdk: true");
        // The same initPreloadData call is made again whenever ExceptionReporter invokes the
        // delegate's clear(), so this is both the first load and the reset path.
        DoubleColumnPreloadManager.InstanceHolder.INSTANCE.initPreloadData();
    }

    /**
     * All three deprecated overloads funnel into init(Context, boolean, boolean, int): init(ctx)
     * becomes init(ctx, false, false, -1), and init(ctx, true) becomes init(ctx, true, false, -1),
     * so initDelay is always false on these paths.
     */
    @Deprecated
    public void init(Context context) {
        init(context,false,-1);
    }

    @Deprecated
    public void init(Context context, boolean initAll) {
        init(context, initAll, -1);
    }

    @Deprecated
    public void init(Context context, boolean initAll,int fontNightModeId) {
        init(context,initAll,false,fontNightModeId);
    }

    /**
     * Any Throwable from InitTaskManager.initLate, Errors included, is caught and only logged, so
     * a network setup failure never propagates out of init to the host.
     */
    public void initNetTask(Context context){
              try {
                        InitTaskManager.initLate(context);
            } catch (Throwable e) {
                        VideoLog.printStackTrace(e);
            }

    }

    /**
     * Replaces ExceptionReporter's delegate with an anonymous ReportDelegate whose methods read
     * live config each time they run, so later config changes apply without reinstalling it. Only
     * the delegate from the most recent call remains installed.
     */
    private void initBaseSdkVideoManager() {
        ExceptionReporter.getInstance().delegate = new ReportDelegate() {
            @Override
            public final void report(String errorMsgCatch, int crashType, String crashMark) {
                // Empty messages are dropped before the switch is read; when
                // UgcSdkConfig.errorCatchMsgSwitch is anything but 1 the report is dropped too,
                // and the caller gets no sign either way.
                if (StringUtils2.isEmpty(errorMsgCatch)) {
                    return;
                }
                if (UgcSdkConfig.getInstance().errorCatchMsgSwitch == 1) {
                    // The bean carries the three arguments unchanged and is sent as one immediate
                    // event under the fixed event id.
                    UgcSdkCatchMsgBean bean = new UgcSdkCatchMsgBean();
                    bean.errorMsgCatch = errorMsgCatch;
                    bean.crashMark = crashMark;
                    bean.crashType = crashType;
                    ReportFacade.onSingleImmediateEvent("00232|203", bean);
                }
            }

            @Override
            public final boolean isActive() {
                return AdCacheConfig.getInstance().isAdEnable();
            }

            @Override
            public final boolean isNetworkAllowed() {
                return SmallVideoFacade.getInstance().isHostProtocolAccess();
            }

            // MagazineConfig.cachedCardLoc caches the resolved switch, with -1 meaning not yet
            // resolved. For example, on the first call with cachedCardLoc -1, no server config and
            // the stored preference at 1, the field becomes 1 and the method returns true; later
            // calls return from the cached field without reading config or preferences again,
            // until something resets it to -1. Any value other than 1, including the preference
            // default 0, means not blocked.
            @Override
            public final boolean isBlocked() {
                MagazineConfig magazineConfig = MagazineConfig.getInstance();
                int reportSwitch = magazineConfig.cachedCardLoc;
                if (reportSwitch != -1) {
                    return reportSwitch == 1;
                }
                // 未初始化时优先取服务端配置，否则取本地缓存
                UgcSdkConfigOutput configOutput = magazineConfig.config;
                UgcSdkConfigOutput.MagazineGrayTestStrategy magazineGrayTestStrategy;
                // The assignment inside the condition runs only when configOutput is non-null, so
                // both the server config and its strategy object must exist for the server value
                // to be used.
                if (configOutput != null && (magazineGrayTestStrategy = configOutput.magazineGrayTestStrategy) != null) {
                    magazineConfig.cachedCardLoc = magazineGrayTestStrategy.supportImageFailedReport;
                } else {
                    magazineConfig.cachedCardLoc = SpUtils.getInt("support_image_failed_report_switch", 0);
                }
                return magazineConfig.cachedCardLoc == 1;
            }

            // Clearing re-runs initPreloadData, the same call init makes as its last step.
            @Override
            public final void clear() {
                DoubleColumnPreloadManager.InstanceHolder.INSTANCE.initPreloadData();
            }
        };
    }

    /**
     * Runs its three steps synchronously on the calling thread, in order: typeface setup, gray
     * config loading, then resetting mock info. init(VConfig) calls it only when isNeedTaskInMain
     * is true; otherwise the host can call it or any of the three public steps itself.
     */
    @Override
    public void initTasksInMain(Context context) {
//        主线程同步初始化
        initFontTask(context);
        initGrayConfigTask(context);
        resetMockInfo();
    }

    @Override
    public void initFontTask(Context context) {
        new TypefaceInitializer().init(context);
    }

    @Override
    public void initGrayConfigTask(Context context) {
        new ConfigLoadInitializer().init(context);
    }

    /**
     * Neither init method in this class calls this; report setup through ReportInitTask happens
     * only when the host invokes it directly.
     */
    public void initReportTask(Context context) {
        new ReportInitTask().onInit(context);
    }

    @Override
    public void resetMockInfo() {
        MockInfoUtils.resetMockInfo();
    }

    /**
     * The follow and unfollow entry points pass their arguments unchanged to OnlineNavigator,
     * which performs the request and any UI; nothing is validated here.
     */
    @Override
    public void addInterest(Context context, String uploaderId, String roomId, String uploaderName, String uploaderImage, String pageFrom) {
        OnlineNavigator.getInstance().followUploader(context,uploaderId,roomId,uploaderName,uploaderImage,pageFrom);
    }

    @Override
    public void deleteInterest(Context context, String uploaderId, String roomId, String uploaderName, String uploaderImage, String pageFrom) {
        OnlineNavigator.getInstance().followUploaderFromFeed(context,uploaderId,roomId,uploaderName,uploaderImage,pageFrom);
    }

    /**
     * Callback variants: the callback objects are passed through untouched, so when and on which
     * thread they fire is decided by OnlineNavigator.
     */
    @Override
    public void addInterest(Context context, String uploaderId, String roomId, String uploaderName, String uploaderImage, String pageFrom, final InterestHandler.AddInterestCallback addInterestCallback) {
        OnlineNavigator.getInstance().followUploaderWithCallback(context,uploaderId,roomId,uploaderName,uploaderImage,pageFrom,addInterestCallback);
    }

    @Override
    public void deleteInterest(Context context, String uploaderId, String roomId, String uploaderName, String uploaderImage, String pageFrom, final InterestHandler.DeleteInterestCallback deleteInterestCallback) {
        OnlineNavigator.getInstance().followUploaderWithListener(context,uploaderId,roomId,uploaderName,uploaderImage,pageFrom,deleteInterestCallback);
    }

    /**
     * FollowCache is updated before the event is posted, so any subscriber that reads the cache
     * while handling UpInterestEvent already sees the new state. No request is sent from here;
     * only the cache and the event change.
     */
    @Override
    public void changeFollowStatus(String uploaderId, boolean isFollow) {
        FollowCache.getInstance().setFollowed(uploaderId, isFollow);
        UpInterestEvent upInterestEvent = new UpInterestEvent(uploaderId, isFollow, true);
        EventBus.getDefault().post(upInterestEvent);
    }

    /**
     * Callback type that host code implements to hear about like changes;
     * ISmallVideoHandlerExport.registerLikeObserver builds one of these around each internal
     * IUgcSdkLikeObserver.
     */
    @Keep
    public interface KxkLikeObserver {
        void onLikeStatusChanged(KxkLikeInfo likeInfo);
    }

    /**
     * Chains to the three-argument form with likeCount -1 and then to the four-argument form with
     * isFullScreen false, so the -1 ends up as both the stored count and the event's width.
     */
    @Override
    public void changeLikeStatus(String commentId, boolean isLike) {
        changeLikeStatus(commentId,isLike,-1);
    }

    @Override
    public void changeLikeStatus(String videoId, boolean isLike, int likeCount) {
        changeLikeStatus(videoId,isLike,likeCount,false);
    }

    /**
     * Writes the like record first, then posts a SizedEvent whose generic fields carry the like
     * data: text is the video id, width the like count, height 1 for liked or 0 for not, selected
     * the full-screen flag, with startIndex 1 and endIndex 2 fixed. For example,
     * changeLikeStatus("v1", true, 12, false) stores record ("v1", 1, 12) and posts text "v1",
     * width 12, height 1, selected false. Subscribers must read the fields by this same mapping.
     */
    @Override
    public void changeLikeStatus(String videoId, boolean isLike, int likeCount, boolean isFullScreen) {
        InterestManager.getInstance().putRecord(videoId, isLike?1:0, likeCount);
        SizedEvent sizedEvent = new SizedEvent();
        sizedEvent.text = videoId;
        sizedEvent.startIndex = 1;
        sizedEvent.endIndex = 2;
        sizedEvent.width = likeCount;
        sizedEvent.height = isLike?1:0;
        sizedEvent.selected = isFullScreen;
        EventBus.getDefault().post(sizedEvent);
    }

    @Override
    public void bindAppLifeCycle(Context mainActivity) {
        new AppLifecycleInitializer().init(mainActivity);
    }

    /**
     * Resets the host-supplied handlers by calling their own setters with null, so each reset has
     * the same side effects as a normal set; initSmallVideoHandler(null) still installs a new
     * VideoHandler in BaseVideoManager. The device id source and ad listener are not reset here.
     * Clearing sExtraInfoHostMap empties the very map the host passed to setVideoHostExtraInfo,
     * since that setter keeps the reference rather than a copy.
     */
    @Override
    public void clearAllHandlers() {
        initReportHandler(null);
        initOnlineVideoHandler(null);
        initSmallVideoHandler(null);
        initVideoPlayerHandler(null);

        initFeedbackHandler(null);

        ReportFacade.sHostEntrance = null;
        if (!Utils.isEmpty(ReportFacade.sExtraInfoHostMap)) {
            ReportFacade.sExtraInfoHostMap.clear();
        }
    }

    /**
     * A null param is allowed: the host entrance and addConfig steps are skipped and null goes to
     * the factory. Otherwise the param's hostEntrance replaces the global
     * ReportFacade.sHostEntrance, so the most recently created fragment decides the entrance used
     * for reporting.
     */
    @Override
    public Fragment getSmallVideoDetailFragment(FragmentParam fragmentExport) {
        if (fragmentExport != null) {
            ReportFacade.sHostEntrance = fragmentExport.hostEntrance;
            fragmentExport.addConfig();
        }
        return VideoFragmentFactory.createVideoFragment(fragmentExport);
    }

    /**
     * Same steps for the Kxk subclass of FragmentParam.
     */
    @Override
    public Fragment getSmallVideoDetailFragment(KxkFragmentParam fragmentExport) {
        if (fragmentExport != null) {
            ReportFacade.sHostEntrance = fragmentExport.hostEntrance;
            fragmentExport.addConfig();
        }
        return VideoFragmentFactory.createVideoFragment(fragmentExport);
    }

    /**
     * fragmentExport must be non-null, since addConfig is called on it without a check before the
     * detail page is opened.
     */
    @Override
    public void jump(Context context, FragmentParam fragmentExport) {
        fragmentExport.addConfig();
        OnlineNavigator.getInstance();
        OnlineNavigator.openVideoDetail(context, fragmentExport);
    }

    @Override
    public void jump(Context context, KxkFragmentParam fragmentExport) {
        fragmentExport.addConfig();
        OnlineNavigator.getInstance();
        OnlineNavigator.openVideoDetail(context, fragmentExport);
    }

    /**
     * Asks only one fragment: the list is scanned from the end, and the first BaseFragment2 found
     * decides the result even when it returns false, so earlier fragments are never asked. For
     * example, with fragments [A, B, C] where A and C are BaseFragment2 and B is not, only
     * C.onBackPressed runs. Returns false when no BaseFragment2 is present and when anything
     * throws, such as with a null fragmentManager.
     */
    @Override
    public boolean handleFragmentBack(FragmentManager fragmentManager) {
        try {
            List<Fragment> fragmentList = fragmentManager.getFragments();
            Fragment fragment = null;
            for (int i = fragmentList.size() - 1; i >= 0; i--) {
                fragment = fragmentList.get(i);
                if (fragment instanceof BaseFragment2){
                    return ((BaseFragment2) fragment).onBackPressed();
                }

            }
        } catch (Throwable e) {
            VideoLog.printStackTrace(e);
        }
        return false;
    }

    /**
     * Back presses are offered to several SDK layers in a fixed priority: clear-screen handlers,
     * image-set auto scrolling, the full-screen player, then the comment popup. The first layer
     * that takes it makes the method return true; false tells the host to handle back itself.
     */
    @Override
    public boolean handleUgcSdkBackPressed(Activity activity) {
        ClearScreenHelper clearScreenHelper = ClearScreenHelper.getInstance();
        if (!Utils.isEmpty(clearScreenHelper.extras)) {
            Iterator iterator = clearScreenHelper.extras.values().iterator();
            // 交给第一个可用的处理者，消费后移除
            while (iterator.hasNext()) {
                ClearScreenHelper.Callback2 handler = (ClearScreenHelper.Callback2) iterator.next();
                if (handler != null && handler.isActive()) {
                    boolean consumed = handler.isSupported();
                    if (consumed) {
                        iterator.remove();
                        return true;
                    }
                    // Only the first active handler is consulted: if it declines, the loop stops
                    // and the later checks run instead of trying further handlers; null and
                    // inactive handlers are skipped on the way.
                    break;
                }
            }
        }
        // Needs a non-null activity; the exit event is tagged with that activity's hashCode().
        if (ImageSetController.autoScrolling && activity != null) {
            EventBus.getDefault().post(new ExitImageSetEvent(activity.hashCode()));
            return true;
        }
        // This flag is set on every path that gets past the earlier checks, whether or not the
        // later checks consume the press.
        SecondaryVideoContainerFragment.backPressed = true;
        // A full-screen player counts only when the tagged fragment is a
        // VideoDetailFullScreenFragment; the event is then posted rather than the fragment being
        // removed here.
        if (isVideoFullscreenPlaying(activity)) {
            EventBus.getDefault().post(new TrackEvent("3"));
            return true;
        }

        if (CommonVerticalController.commentPopupVisible) {
            EventBus.getDefault().post(new ClearCommentPopupEvent());
            return true;
        }
        return false;
    }

    @Override
    public void inflatePlayerView(@NonNull ViewGroup root, @NonNull PlayerView controller) {
        PlayerCompat.inflatePlayerView(root, controller);
    }

    @Override
    public void initFeedbackHandler(FeedbackCallback feedbackHandler) {
        FeedbackManager.getInstance().listener = feedbackHandler;
    }

    @Override
    public void initMiniAppModule(Context context) {

    }

    @Override
    public void initAdConfig() {
    }

    @Override
    public void initReportHandler(ReportMarker reportHandler) {
        ReportConfigHolder.getInstance().delegate = reportHandler;
    }

    @Override
    public void initReportModuleHandler(DeviceIdSource deviceIdSource) {
        DeviceIdProxy.getInstance().delegate = deviceIdSource;
    }

    /**
     * The handler is stored even when null. The bottom tab height is read once here, so a later
     * change on the host side is seen only after another call, and a null handler leaves the
     * previous height in place. A new VideoHandler wrapping ExportSingleton is installed on every
     * call, including the null call from clearAllHandlers.
     */
    @Override
    public void initSmallVideoHandler(ISmallVideoHandlerExport smallVideoHandler) {
        VideoLog.info(TAG, "initSmallVideoHandler");
        SmallVideoFacade.getInstance().handler = smallVideoHandler;
        if (smallVideoHandler != null) {
            ScreenUtils.bottomTabHeight = smallVideoHandler.getBottomTabLayoutHeight();
        }
        ExportSingleton exportSingleton = ExportSingleton.getInstance();
        BaseVideoManager.getInstance().handler = new VideoHandler(exportSingleton);
    }

    /**
     * Keeps the first loader ever set: while ImageLoader.loader is non-null, later loaders are
     * ignored and not initialized. When GlobalContext has no context yet the call returns without
     * storing anything, so the loader has to be passed again once a context is available. A null
     * imageLoader must not reach this method while no loader is set, since initialize is called on
     * it.
     */
    @Override
    public void initImageLoader(IImageLoader imageLoader) {
        android.content.Context context = GlobalContext.get();
        if (context == null) {
            return;
        }
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.loader == null) {
            loader.loader = imageLoader;
            imageLoader.initialize(context);
        }
    }

    /**
     * Null or empty names are ignored and leave the previous launch source. A shortcut launch gets
     * a suffix, so "host.pkg" with isShortCut true is stored as "host.pkg.shortcut_ugc".
     */
    @Override
    public void setLaunchSourcePkgName(String pkgName, boolean isShortCut) {

        if (StringUtils2.isEmpty(pkgName)) {
            return;
        }
        if (isShortCut){
            pkgName = pkgName + ".shortcut_ugc";
        }
        LaunchSessionManager.getInstance().launchSource = new LaunchSource(pkgName);
    }

    /**
     * needSeekBar only records whether the seek bar should be shown; showUgcSeekBar changes its
     * visibility right away through SeekBarManager.
     */
    @Override
    public void needSeekBar(boolean isShow) {
        SeekBarManager.getInstance().shouldShowSeekBar = isShow;
    }

    @Override
    public void showUgcSeekBar(boolean show) {
        SeekBarManager.getInstance().updateVisibility(show, true);
    }

    /**
     * The drawable id is stored in JsonFileConfig.dataLimit, where other SDK code picks it up; no
     * check that it names a real resource is made here.
     */
    @Override
    public void setLoadingIconForLowId(@DrawableRes int loadingIconId) {
        JsonFileConfig.getInstance().dataLimit = loadingIconId;
    }

    /**
     * The map reference is kept, not copied, so later changes the host makes to the same map are
     * seen by SeekBarManager.
     */
    @Override
    public void setSeekBarBottomHeightWithMap(HashMap<String, Integer> seekBarMap) {
        /**
         * 通过hostenterence中value中值来动态调整seekbar的高度
         */
        SeekBarManager.getInstance().cache = seekBarMap;
    }

    @Override
    public void setLottieViewHeight(int lottiePadding) {
        /**
         * 动态调整lottie资源的高度
         */
        JsonFileConfig.getInstance().scrollLimit = lottiePadding;
    }

    @Override
    public void setLottieViewWidth(int lottiePadding) {
        /**
         * 动态调整lottie资源的宽度
         */
        JsonFileConfig.getInstance().scrollPages = lottiePadding;
    }

    /**
     * This setter and the three that follow only record a file name in JsonFileConfig; whether the
     * file exists is not checked here.
     */
    @Override
    public void setPullJson(String jsonFileName) {
        /**
         * 配置自定义，上拉刷新的json状态
         */
        JsonFileConfig.getInstance().pullFileName = jsonFileName;
    }

    @Override
    public void setRefreshJson(String jsonFileName) {
        /**
         * 配置自定义，推荐流下拉刷新的json状态样式
         */
        JsonFileConfig.getInstance().refreshFileName = jsonFileName;
    }

    @Override
    public void setRecommendRefreshJson(String jsonFileName) {
        /**
         * 配置自定义，沉浸式推荐流下拉刷新的json状态样式
         */
        JsonFileConfig.getInstance().immersiveRefreshFileName = jsonFileName;
    }

    @Override
    public void setRefreshInWhiteJson(String jsonFileName) {
        /**
         * 配置自定义，兴趣流下拉刷新的json状态样式
         */
        JsonFileConfig.getInstance().whiteRefreshFileName = jsonFileName;
    }

    /**
     * Share app ids and settings, here and in the later share setters, go straight to the
     * ShareDelegate singleton without any checks.
     */
    @Override
    public void setWeChatAppId(String wechatAppId) {
        /**
         * 配置自定义，微信的appid
         */
        ShareDelegate.getDelegateInstance().setAppId(wechatAppId);
    }
    /**
     * The map reference itself is stored. sSrc is updated only for a non-empty map, so passing
     * null or an empty map clears the extra info but keeps the previous sSrc; a non-empty map
     * without a "src" key sets sSrc to null.
     */
    @Override
    public void setVideoHostExtraInfo(Map<String, String> map) {
        ReportFacade.sExtraInfoHostMap = map;
        if (!Utils.isEmpty(map)) {
            ReportFacade.sSrc = map.get("src");
        }
    }
    /**
     * ReportFacade.sHostEntrance is also overwritten by getSmallVideoDetailFragment and by
     * uploader jumps, and cleared by clearAllHandlers; the last write wins.
     */
    @Override
    public void setVideoHostEntrance(String entrance) {
        ReportFacade.sHostEntrance = entrance;
    }

    @Override
    public void onCommentCountChange(String videoId, String type, long count, boolean isAdded) {
    }

    /**
     * Style setters like this one store plain resource or color ids in UiStyleConfig without
     * validation.
     */
    @Override
    public void setThemeColorId(int themeColorId) {
        UiStyleConfig.getInstance().themeColorId = themeColorId;
    }

    @Override
    public void setEditTextCursorColorId(@DrawableRes int colorId) {
        UiStyleConfig.getInstance().editTextCursorColorId = colorId;
    }

    @Override
    public void setErrorRetryButtonResId(int errorRetryButtonResId) {
        UiStyleConfig.getInstance().errorRetryButtonResId = errorRetryButtonResId;
    }

    @Override
    public void setErrorRetryButtonTextColor(int errorRetryButtonTextColor) {
        UiStyleConfig.getInstance().errorRetryButtonTextColor = errorRetryButtonTextColor;
    }

    @Override
    public void setCommonParam(CommonParam commonParams) {
        CommonParamHolder.getInstance().commonParam = commonParams;
    }

    /**
     * IUgcSdkAdHandlerExport extends ManagerListener, so the host handler is handed to AdManager
     * directly with no adapter.
     */
    @Override
    public void initUgcSdkAdHandler(IUgcSdkAdHandlerExport adHandlerExport) {
        AdManager.getInstance().setListener(adHandlerExport);
    }

    /**
     * 设置QQ AppId
     *
     * @param qqAppId 在QQ上申请的AppId
     */
    @Override
    public void setQQAppId(String qqAppId) {
        ShareDelegate.getDelegateInstance().setQqAppId(qqAppId);
    }

    /**
     * 隐藏小视频的对话框
     */
    @Override
    public void hiddenDialog(Activity activity) {
        AutoScrollHintPopup.dismissHint();
        EventBus.getDefault().post(new HideMorePopupEvent());
        EventBus.getDefault().post(new ClearCommentPopupEvent());
    }

    /**
     * 设置shareDialogStyleId
     */
    @Override
    public void setShareDialogStyleId(int shareDialogStyleId) {
        ShareDelegate.getDelegateInstance().setStyleId(shareDialogStyleId);
    }

    /**
     * 设置微信分享小程序id
     *
     * @param wxMiniUserName 在微信上申请的miniUserName
     */
    @Override
    public void setWXMiniUserName(String wxMiniUserName) {
        ShareDelegate.getDelegateInstance().setWxMiniUserName(wxMiniUserName);
    }

    /**
     * 设置微信分享小程序路径
     *
     * @param wxMiniPath 微信分享小程序传递的路径
     */
    @Override
    public void setWXMiniPath(String wxMiniPath) {
        ShareDelegate.getDelegateInstance().setWxMiniPath(wxMiniPath);
    }

    /**
     * 设置微博 AppId
     *
     * @param weiboAppId 在微博上申请的AppId
     */
    @Override
    public void setWeiboAppId(String weiboAppId) {
        ShareDelegate.getDelegateInstance().setWeiboAppId(weiboAppId);
    }

    @Override
    public void jumpFromCommentIcon(Context context, String videoId, int totalDuration, String source, int playMode) {
        OnlineNavigator.getInstance();
        OnlineNavigator.openVideoDetailWithComment(context, videoId, totalDuration, source, playMode);
    }

    @Override
    public void jumpToVideoAndCommentDetail(Context context, int type, String videoId, String commentId, String source, int playMode) {
        OnlineNavigator.getInstance();
        OnlineNavigator.openComment(context, type, videoId, commentId, source, playMode);
    }

    public int getCurrentMode() {
        return MinorModeManager.getCurrentMode();
    }

    public void onMinorModeClick(Context context) {
        MinorModeManager.jumpToMinorPage(context);
    }

    /**
     * Preloads only the first video converted from the param. Returns quietly when the param is
     * null, when conversion gives null or an empty list, and when no PlayerBean can be built from
     * that video.
     */
    public void preLoadVideo(FragmentParam fragmentExport) {
        if (fragmentExport == null) {
            return;
        }
        List videos = OnlineVideoConverter.convertFragmentExports(fragmentExport, new VideoMeta());
        if (videos == null || videos.size() <= 0) {
            return;
        }

        PlayerBean playerBean = PlayerBeanConverter.toPlayerBeanWithProgress((OnlineVideo) videos.get(0), true);

        if(playerBean != null){
            PreloadUtils.preloadVideo(playerBean);
        }

    }

    /**
     * The two values are written through SpUtils under fixed keys rather than into memory fields,
     * so readers have to go through the same keys.
     */
    @Override
    public void setVolumeParam(float base,float loud){
        //合作方上传音量参数
        SpUtils.putFloat("partner_base_volume",base);
        SpUtils.putFloat("partner_base_loud",loud);
    }

    @Override
    public void setPlayerTypefaceDigits(Typeface typeface) {
       FontManager.getInstance().digitsTypeface = typeface;
    }

    @Override
    public void showDoubleColumnCover(String bucketNum, boolean isShown) {
        EventBus.getDefault().post(new LabelToggleEvent(bucketNum, isShown));
    }

    /**
     * Sets a static flag that nothing in this class ever resets, so the setting lasts for the rest
     * of the process.
     */
    @Override
    public void setPlayBiddingAdBySdk() {
        AdsItem.sIsPlayBiddingAdBySdk = true;
    }

    /**
     * Maps the platform volume key codes to event values: KEYCODE_VOLUME_DOWN (25) becomes
     * VolumeKeyEvent(0) and KEYCODE_VOLUME_UP (24) becomes VolumeKeyEvent(1). Any other code posts
     * nothing.
     */
    @Override
    public void onVolumeClick(int volumeNum) {
        if (volumeNum == KeyEvent.KEYCODE_VOLUME_DOWN) {
            EventBus.getDefault().post(new VolumeKeyEvent(0));
        } else if (volumeNum == KeyEvent.KEYCODE_VOLUME_UP) {
            EventBus.getDefault().post(new VolumeKeyEvent(1));
        }
    }

    /**
     * Each FragmentParam and KxkFragmentParam overload pair from here on shares one private helper
     * typed on FragmentParam, which the Kxk class extends.
     */
    @Override
    public void onJumpUploader(Context context, FragmentParam fragmentExport) {

        doJumpUploader(context, fragmentExport);
    }

    @Override
    public void onJumpUploader(Context context, KxkFragmentParam fragmentExport) {
        doJumpUploader(context, fragmentExport);
    }

    @Override
    public void openUgcAggregationDetialPage(Context context, FragmentParam fragmentExport) {

        doOpenUgcAggregationDetialPage(context, fragmentExport);

    }

    @Override
    public void openUgcAggregationDetialPage(Context context, KxkFragmentParam fragmentExport) {
        doOpenUgcAggregationDetialPage(context, fragmentExport);
    }

    @Override
    public void jumpUgcSmallDetailActivity(Context context, FragmentParam fragmentExport) {

        doJumpUgcSmallDetailActivity(context, fragmentExport, null);
    }

    @Override
    public void jumpUgcSmallDetailActivity(Context context, KxkFragmentParam fragmentExport) {
        doJumpUgcSmallDetailActivity(context, fragmentExport, null);
    }

    /**
     * Opens the detail page for one given video; both arguments must be non-null or nothing
     * happens. The video object is changed in place: upSource falls back to source when empty, so
     * upSource "" and source "feed" gives upSource "feed", and pageFrom is copied from the param.
     * The shared video list is replaced only when both play dimensions are non-zero; otherwise
     * SmallVideoFacade.videoList keeps whatever list it held before.
     */
    public void jumpSingleUgcSmallDetailActivity(Context context, FragmentParam fragmentExport, OnlineVideo onlineVideo) {
        if (fragmentExport == null || onlineVideo == null) {
            return;
        }
        fragmentExport.addConfig();
        // Like state from the param is pushed into InterestManager and announced before the page
        // opens; a userLiked value other than 1 counts as not liked.
        changeLikeStatus(fragmentExport.videoId, fragmentExport.userLiked == 1,
                fragmentExport.likedCount, fragmentExport.fromFullScreen);
        if (TextUtils.isEmpty(onlineVideo.upSource) && !TextUtils.isEmpty(onlineVideo.source)) {
            onlineVideo.upSource = onlineVideo.source;
        }
        onlineVideo.pageFrom = fragmentExport.pageFrom;
        Bundle bundle = new Bundle();
        bundle.putString("video_detail_page_from", String.valueOf(fragmentExport.pageFrom));
        bundle.putString("video_detail_host_entrance", fragmentExport.hostEntrance);
        bundle.putString("key_video_src", fragmentExport.src);
        if (onlineVideo.playWidth != 0 && onlineVideo.playHeight != 0) {
            List<OnlineVideo> onlineVideoList = new ArrayList<OnlineVideo>();
            onlineVideoList.add(onlineVideo);
            SmallVideoFacade.getInstance().videoList = onlineVideoList;
        }
        bundle.putString("partnerVideoId",onlineVideo.partnerVideoId);
        bundle.putInt("key_categoryid", onlineVideo.categoryId);
        bundle.putString("videoId", fragmentExport.videoId);
        RouterDispatcher.openUriWithArgs(context, RouterUrls.SMALL_VIDEO_DETAIL, bundle);
    }

    @Override
    public void openUgcRecommendVideoPage(Context context, FragmentParam fragmentExport) {
        doOpenUgcRecommendVideoPage(context, fragmentExport);
    }

    @Override
    public void openUgcRecommendVideoPage(Context context, KxkFragmentParam fragmentExport) {
        doOpenUgcRecommendVideoPage(context, fragmentExport);
    }

    /**
     * Only the first converted video is opened; an empty or null conversion result opens nothing
     * and gives no signal to the caller.
     */
    @Override
    public void openUgcNotePage(Context context, View view, FragmentParam fragmentExport) {
        List videos = OnlineVideoConverter.convertFragmentExports(fragmentExport, new VideoMeta());
        if (videos != null && !videos.isEmpty()) {
            NoteLauncher.openNoteWithImage(context, view, fragmentExport, (OnlineVideo) videos.get(0), true, true, false, null);
        }
    }

    @Override
    public void jumpUgcSmallDetailActivity(Context context, FragmentParam fragmentExport, ExportManagerListener exportManagerListener) {
        doJumpUgcSmallDetailActivity(context, fragmentExport, exportManagerListener);
    }

    @Override
    public void jumpUgcSmallDetailActivity(Context context, KxkFragmentParam fragmentExport, ExportManagerListener exportManagerListener) {
        doJumpUgcSmallDetailActivity(context, fragmentExport, exportManagerListener);
    }

    /**
     * Common jump path for both param types. It syncs like state, replaces
     * SmallVideoFacade.videoList with the converted list even when that list is null or empty, and
     * reads partner and category ids from its first video when there is one. The listener is
     * stored globally on every call, so the overloads without a listener pass null and clear one
     * set by an earlier jump.
     */
    private void doJumpUgcSmallDetailActivity(Context context, FragmentParam fragmentExport, ExportManagerListener exportManagerListener){
        if (fragmentExport == null) {
            return;
        }
        fragmentExport.addConfig();
        changeLikeStatus(fragmentExport.videoId, fragmentExport.userLiked == 1,
                fragmentExport.likedCount, fragmentExport.fromFullScreen);
        Bundle bundle = new Bundle();
        bundle.putString("video_detail_page_from", String.valueOf(fragmentExport.pageFrom));
        bundle.putString("video_detail_host_entrance", fragmentExport.hostEntrance);
        bundle.putString("key_video_src", fragmentExport.src);
        List videos = OnlineVideoConverter.convertFragmentExports(fragmentExport, new VideoMeta());
        SmallVideoFacade.getInstance().videoList = videos;
        OnlineVideo onlineVideo = SmallVideoFacade.getInstance().getFirstVideo();
        if (onlineVideo != null) {
            bundle.putString("partnerVideoId", onlineVideo.partnerVideoId);
            bundle.putInt("key_categoryid", onlineVideo.categoryId);
        }
        bundle.putString("videoId", fragmentExport.videoId);
        //传入了进度，需要预先写入进度缓存
        if (fragmentExport.currentPlayPosition != 0) {
            PlayerProgressCache.savePositionInternal(PlayerBeanConverter.toPlayerBeanWithProgress(onlineVideo, false), fragmentExport.currentPlayPosition);
        }

        DetailExportManager.getInstance().mExportManagerListener = exportManagerListener;
        String routerUrl;
        // The main detail page receives the whole param as a Serializable extra, which
        // putSerializable accepts only because FragmentParam implements Serializable. The plain
        // detail page gets only the individual keys added above.
        if (fragmentExport.isMainDetailPage) {
            routerUrl = RouterUrls.UGC_SDK_SMALL_MAIN_DETAIL;
            bundle.putSerializable("vv_small_export_param", fragmentExport);
        } else {
            routerUrl = RouterUrls.SMALL_VIDEO_DETAIL;
        }
        RouterDispatcher.openUriWithArgs(context, routerUrl, bundle);

    }

    /**
     * A null context or param returns before anything changes. Otherwise the global host entrance
     * is set from the param before the uploader page opens, as a side effect of the jump.
     */
    private void doJumpUploader(Context context, FragmentParam fragmentExport) {
        if (context == null) {
            return;
        }
        if (fragmentExport == null) {
            return;
        }
        VideoLog.d(TAG, "uploaderId = " + fragmentExport.uploaderId + " , videoId = " + fragmentExport.videoId
                + " , source = " + fragmentExport.uploaderSource + " , slide = "
                + fragmentExport.blockLowQualityWorks + " , host = " + fragmentExport.hostEntrance);

        Bundle bundle = new Bundle();

        bundle.putString("uploader_id", fragmentExport.uploaderId);
        bundle.putString("playingVideoId", fragmentExport.videoId);
        bundle.putString("source", fragmentExport.uploaderSource);
        bundle.putBoolean("block_low_quality_works", fragmentExport.blockLowQualityWorks);

        ReportFacade.sHostEntrance = fragmentExport.hostEntrance;

        RouterDispatcher.openUriWithArgs(context, RouterUrls.UGC_UPLOADER, bundle);
    }

    /**
     * Requires both the param and its aggregationInfo. The bundle fixes single-aggregation mode,
     * no full player, and the string "1" for the current number and need-last-episode keys, while
     * page source and entrance come from the param. The report event is sent after the page is
     * requested and carries the uploader and aggregation ids.
     */
    private void doOpenUgcAggregationDetialPage(Context context, FragmentParam fragmentExport){

        if (fragmentExport == null) {
            return;
        }

        FragmentParam.AggregationInfo aggregationInfo = fragmentExport.aggregationInfo;
        if (aggregationInfo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("uploader_fragment_aggregation_single", true);

        bundle.putString("single_aggregation_id", aggregationInfo.aggregationId);
        bundle.putBoolean("is_full_player", false);
        bundle.putString("single_current_num", "1");
        bundle.putString("single_need_last_episode", "1");
        bundle.putString("video_detail_page_from", String.valueOf(fragmentExport.pageFrom));
        bundle.putString("key_video_src", fragmentExport.src);
        bundle.putString("video_detail_host_entrance", fragmentExport.hostEntrance);

        RouterDispatcher.openUriWithArgs(context, RouterUrls.SMALL_VIDEO_DETAIL, bundle);

        CollectionReportBean collectionReportBean = new CollectionReportBean();
        collectionReportBean.mUpId = aggregationInfo.uploaderId;
        collectionReportBean.mRecommendCollectionId = aggregationInfo.aggregationId;
        ReportFacade.onTraceJumpImmediateEvent("011|007|01|203", collectionReportBean);
    }

    /**
     * Applies addConfig, then opens the detail page marked by open_ugc_recommend_video_page_key,
     * with the param's position as deep_link_video_pos alongside its ids and test value.
     */
    private void doOpenUgcRecommendVideoPage(Context context, FragmentParam fragmentExport){

        if (fragmentExport == null) {
            return;
        }

        fragmentExport.addConfig();

        Bundle bundle = new Bundle();
        bundle.putInt("deep_link_video_pos", fragmentExport.position);
        bundle.putString("video_detail_page_from", String.valueOf(fragmentExport.pageFrom));
        bundle.putString("video_detail_host_entrance", fragmentExport.hostEntrance);
        bundle.putString("key_video_src", fragmentExport.src);
        bundle.putString("videoId", fragmentExport.videoId);
        bundle.putInt("key_categoryid", fragmentExport.categoryId);
        bundle.putBoolean("open_ugc_recommend_video_page_key", true);
        bundle.putInt("key_toutiao_midpushtest_value", fragmentExport.touTiaoMidPushTestValue);

        RouterDispatcher.openUriWithArgs(context, RouterUrls.SMALL_VIDEO_DETAIL, bundle);
    }

    /**
     * Looks up the duration stored for a sequence id, with the int key boxed to Integer; an id
     * with no entry gives 0.
     */
    @Override
    public int getTotalDuration(int sqId) {
        SequenceIdManager sequenceIdManager = SequenceIdManager.getInstance();
        if (sequenceIdManager.extraMap.containsKey(sqId)) {
            return (Integer) sequenceIdManager.extraMap.get(sqId);
        }
        return 0;
    }

    /**
     * Unlike getTotalDuration, this reads with get and maps a missing or null entry to 0.
     */
    @Override
    public int getVideoPlayCount(int sqId) {
        Integer count = (Integer) SequenceIdManager.getInstance().scenePlayCounts.get(sqId);
        return count == null ? 0 : count;
    }

    /**
     * The stored preload data is always read on the executor, without waiting for it. The share
     * cache request is made only when MagazineConfig enables share caching; otherwise the method
     * logs and returns.
     */
    @Override
    public void notifySlideTab() {
        SlideTabPreLoadManager preLoadManager = SlideTabPreLoadManager.getInstance();
        ExecutorUtils.getExecutor().execute(new SpPreDataReader(preLoadManager));
        ShareCacheManager shareCacheManager = ShareCacheManager.getInstance();
        if (!MagazineConfig.getInstance().isShareCacheEnabled()) {
            VideoLog.info("video_share", "preload canProductCacheShareVideo not ok");
            return;
        }
        shareCacheManager.requestCache(true);
        VideoLog.info("video_share", "preload share cache");
    }

    /**
     * Marks preloading as done and empties the preloaded list, so enterSlidePage then skips
     * starting a new load and onVideoTabClick finds no video to prepare.
     */
    @Override
    public void onPreviewActivityRestore() {
        SlideTabPreLoadManager preLoadManager = SlideTabPreLoadManager.getInstance();
        preLoadManager.hasPreLoaded = true;
        preLoadManager.preLoadedVideos.clear();
    }

    /**
     * Warms up playback for the first preloaded video: it prepares a player for it, builds a cache
     * sliding window over a one-item list holding only that video, and marks it exposed. An empty
     * list, a null first entry or an empty video id skips this, and exceptions are logged. The ad
     * extra data is set on every call, whatever happened before.
     */
    @Override
    public void onVideoTabClick() {
        VideoLog.info(TAG, "INTO_DETAIL onVideoTabClick");
        SlideTabPreLoadManager preLoadManager = SlideTabPreLoadManager.getInstance();
        try {
            if (Utils.isEmpty(preLoadManager.preLoadedVideos)) {
                VideoLog.d("SlideTabPreLoadManager", "onSlideTabClick return for mPreloadData is empty");
            } else {
                OnlineVideo video = (OnlineVideo) preLoadManager.preLoadedVideos.get(0);
                if (video != null) {
                    String videoId = video.videoId;
                    if (!StringUtils2.isEmpty(videoId)) {
                        VideoLog.d("SlideTabPreLoadManager", "onSlideTabClick prepareVideoPlayer");
                        RealPlayerFactory.prepareVideoPlayer(VideoPlayerConverter.toPlayerBean(video));
                        List list = new ArrayList<>();
                        list.add(video);
                        CacheSlidingProxy proxy = new CacheSlidingProxy(new SlideTabVideoData(preLoadManager, list));
                        CacheSlidingWindow window = CacheControlFactory.create(PlayContext.getCtxByModule("com.kaixinkan.ugc.video"),
                                proxy);
                        window.exposedDataChanged();
                        window.exposedItem(videoId);
                    }
                }
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        SmallVideoFacade.getInstance().adExtData = new KxkAdNewsExtData("magazine_slide_tab");
    }

    /**
     * Starts a slide-tab preload unless one was already marked done. Loading is allowed with no
     * server config, with preloadSwitch 1, or off a mobile network; it is then skipped if the last
     * load was within 24 hours and still has videos, or within 1 second of the last load. For
     * example, with lastPreLoadTime 0 both tests fail and a load starts; 500 ms after a load with
     * an empty list the repeat test stops it; 25 hours after a load with videos a new load starts.
     */
    @Override
    public void enterSlidePage() {
        SlideTabPreLoadManager preLoadManager = SlideTabPreLoadManager.getInstance();
        VideoLog.print("SlideTabPreLoadManager", "SlideTabPreLoadManager load start");
        if (preLoadManager.hasPreLoaded) {
            VideoLog.print("SlideTabPreLoadManager", "mIgnorePreloadData is true");
        } else {
            UgcSdkConfigOutput configOutput = MagazineConfig.getInstance().config;
            if (configOutput == null || 1 == configOutput.preloadSwitch || !NetworkUtils2.isMobileNetwork()) {
                long currentTimeMillis = System.currentTimeMillis();
                long lastPreloadTime = preLoadManager.lastPreLoadTime;
                // 24小时内已有预加载数据或重复触发时不再预加载
                if (lastPreloadTime > 0L && currentTimeMillis - lastPreloadTime < 86400000L
                        && !Utils.isEmpty(preLoadManager.preLoadedVideos)) {
                    VideoLog.print("SlideTabPreLoadManager", "pre load return for mLastPreloadTime gap < 24H ");
                } else if (currentTimeMillis - preLoadManager.lastPreLoadTime < 1000L) {
                    VideoLog.print("SlideTabPreLoadManager", "pre load return for repeat");
                } else {
                    // The time is recorded before the task is queued, so a second call within one
                    // second is rejected even though the first load has not finished.
                    preLoadManager.lastPreLoadTime = currentTimeMillis;
                    ExecutorUtils.getExecutor().execute(new SlideTabLoadTask(preLoadManager));
                }
            } else {
                VideoLog.print("SlideTabPreLoadManager", "Mobile Connected and preload enable is false");
            }
        }
        // The page counter is reset on every call, in all branches.
        SlidePageCounter.count = 0;
    }

    @Override
    public void notifyPcdnNetWorkChange() {
    }

    /**
     * The stored context is what initImageLoader and isUgcVideoUserProtocolAccepted read: while it
     * is unset the first returns early and the second returns false.
     */
    @Override
    public void attachContext(Context ctx) {
        GlobalContext.set(ctx);
    }


    /**
     * 是否开启自动旋转
     */
    @Override
    public boolean isAutoRotateEnable() {
        return SmallVideoFacade.getInstance().active;
    }

    /**
     * Returns false without a global context. Otherwise it returns the negation of the stored
     * user_protocol_dialog_is_show flag read from the named preference file.
     */
    @Override
    public boolean isUgcVideoUserProtocolAccepted() {
        Context context = GlobalContext.get();
        if (context == null) {
            return false;
        }
        return !SpBooleanReader.getBoolean(context, "com.kaixinkan.ugc.video.referral", "default_sp",
                "user_protocol_dialog_is_show");
    }

    /**
     * The raw string replaces configJson before parsing. If parsing gives null, the previous
     * cachedConfig and positions stay in place while configJson already holds the new text. The
     * raw string is saved on the executor whether or not it parsed, and a null config is logged as
     * "null".
     */
    @Override
    public void setAdsConfig(String config) {
        AdConfigUtils.configJson = config;
        VideoLog.info("UgcSdkConfigUtils", "setAdsConfig adsConfig : ".concat(String.valueOf(config)));
        UgcSdkConfigBean bean = JsonUtils2.fromJson(AdConfigUtils.configJson, UgcSdkConfigBean.class);
        if (bean != null) {
            AdConfigUtils.cachedConfig = bean;
            AdConfigUtils.adjustPositions();
        }
        ExecutorUtils.getExecutor().execute(new SaveConfigTask(config));
    }

    @Override
    public void adsNegativeFeedback(String negativeReason, int position, long positionLong, boolean boolPara, String adMark) {
        // adMark is set before posting so subscribers always receive it with the event.
        AdNegativeFeedbackEvent event = new AdNegativeFeedbackEvent(negativeReason, position, positionLong, boolPara);
        event.adMark = adMark;
        EventBus.getDefault().post(event);
    }

    /**
     * @param notifyPlayStatusListener 播放状态监听器
     */
    public void setPlayStatusListener(PlayerListener notifyPlayStatusListener) {
        // startVolumeIncrease and clearPlayStatusListener call setListener on this same
        // PlayerExportManager instance.
        PlayerExportManager.getInstance().setListener(notifyPlayStatusListener);
    }

    /**
     * 清除播放状态监听器
     */
    public void clearPlayStatusListener() {
        PlayerExportManager.getInstance().setListener(null);
    }

    @Override
    public void setSeekBarSeeking(boolean isSeeking){
        UiStyleConfig.getInstance().seekBarSeeking = isSeeking;
    }

    /**
     * A null fragment is ignored. Hiding dismisses the auto-scroll hint first; the menu visibility
     * and the user visible hint are then both set to the same value.
     */
    @Override
    public void notifySmallVideoFragmentVisible(Fragment fragment, boolean visibleToUser) {
        if (fragment == null){
            return;
        }
        if (!visibleToUser){
            AutoScrollHintPopup.dismissHint();
        }
        fragment.setMenuVisibility(visibleToUser);
        fragment.setUserVisibleHint(visibleToUser);
    }

    /**
     * True only when the fragment tagged ugc_full_screen_fragment_tag exists and is a
     * VideoDetailFullScreenFragment; a null, finishing or non-AppCompat activity gives false.
     */
    @Override
    public boolean isVideoFullscreenPlaying(Activity activity) {
        Fragment fragment = getFullScreenFragment(activity);
        return fragment instanceof VideoDetailFullScreenFragment;
    }

    /**
     * The AppCompatActivity cast cannot fail, since getFullScreenFragment returns non-null only
     * for such activities. commitAllowingStateLoss lets the removal run even after the activity
     * saved its state, where commit would throw IllegalStateException; the cost is that the
     * removal may be lost if that saved state is restored.
     */
    @Override
    public void removeFullscreenPlaying(Activity activity) {
        Fragment fragment = getFullScreenFragment(activity);
        if (fragment == null || !(fragment instanceof VideoDetailFullScreenFragment)) {
            return;
        }
        FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();

    }

    private Fragment getFullScreenFragment(Activity activity) {
        if (activity != null && !activity.isFinishing() && activity instanceof AppCompatActivity) {
            FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
            return fragmentManager.findFragmentByTag("ugc_full_screen_fragment_tag");
        }
        return null;
    }

    @Override
    public boolean isLogin() {
        return AccountFacade.isLoggedIn();
    }

    @Override
    public void goToAccountPage(Activity activity, String uriFrom){
        AccountFacade.login(activity, uriFrom);
    }

    /**
     * Holds the one wrapper most recently registered by accountLogin; being static, it is shared
     * by all callers, and each new login request removes the previous wrapper before adding its
     * own.
     */
    private static AccountListenerAdapter mWrapperListener;
    /**
     * Opens the account page, then swaps in a fresh one-shot wrapper. Whichever of the four
     * callbacks fires first calls the base adapter, passes the callback on to the host listener if
     * there is one, and removes the wrapper, so the host hears at most one callback per
     * accountLogin call. A null accountListener is allowed; the wrapper still registers and
     * removes itself.
     */
    @Override
    public void accountLogin(Activity activity, String uriFrom, final AccountListenerAdapter accountListener){
        AccountFacade.openAccountPage(activity, uriFrom);

        //去掉老版本监听
        if (mWrapperListener != null){
            AccountFacade.removeAccountListener(mWrapperListener);
        }
        //设置新的监听
        mWrapperListener = new AccountListenerAdapter() {

            @Override
            public void onLogout() {
                super.onLogout();
                if (accountListener != null){
                    accountListener.onLogout();
                }
                AccountFacade.removeAccountListener(mWrapperListener);
            }

            @Override
            public void onLoginCancel() {
                super.onLoginCancel();
                if (accountListener != null){
                    accountListener.onLoginCancel();
                }
                AccountFacade.removeAccountListener(mWrapperListener);
            }

            @Override
            public void onInfoUpdated() {
                super.onInfoUpdated();
                if (accountListener != null){
                    accountListener.onInfoUpdated();
                }
                AccountFacade.removeAccountListener(mWrapperListener);
            }

            @Override
            public void onAccountEvent() {
                super.onAccountEvent();
                if (accountListener != null){
                    accountListener.onAccountEvent();
                }
                AccountFacade.removeAccountListener(mWrapperListener);
            }
        };
        AccountFacade.addAccountListener(mWrapperListener);
    }

    @Override
    public void initVideoPlayerHandler(StateQuery statusQueryHandler){
        TrafficSaveManager.getInstance().switchCallback = statusQueryHandler;
    }

    @Override
    public void setVideoSlideUploaderFollowJson(String jsonFileName) {
        OnlineNavigator.getInstance().slideIconJson = jsonFileName;
    }

    @Override
    public void setAdStatus(int channel) {
        SmallVideoFacade.getInstance().defaultChannel = channel;
    }

    @Override
    public void setThirdCommonParam(HashMap<String, String> commonParam) {
    }

    @Override
    public void setH5CommentShow(boolean hasMore) {
        //赋值全部评论按钮是显示还是隐藏
        CommentPopupCache.getInstance().hasMore = hasMore;
    }

    /**
     * Posts only for statuses other than the two KxkUnlockSceneType values: status 1000 or 1001
     * posts nothing, while any other status posts an UnlockPwdStatusEvent carrying positionNum.
     */
    public void notifyUnlockPwdStatus(int status, int positionNum, Bundle bundle) {
        if (status != KxkUnlockSceneType.UNLOCK && status != KxkUnlockSceneType.NO_UNLOCK) {
            EventBus.getDefault().post(new UnlockPwdStatusEvent(positionNum));
        }
    }

    /**
     * 判断评论弹出栈是否消费
     */
    @Override
    public boolean isCommentPopViewDismiss(){
        return CommentPopupCache.getInstance().dismissPopup();
    }

    /**
     * Installs, through setListener, a volume-increase callback built around this same manager.
     */
    @Override
    public void startVolumeIncrease(){
        PlayerExportManager playerExportManager = PlayerExportManager.getInstance();
        playerExportManager.setListener(new PlayerExportManager.IncreaseVolumeCallback(playerExportManager));
    }

    /**
     * Clears the listener field directly instead of going through setListener, and resets
     * volumeRestored to false.
     */
    @Override
    public void stopVolumeIncrease(){
        PlayerExportManager playerExportManager = PlayerExportManager.getInstance();
        playerExportManager.listener = null;
        playerExportManager.volumeRestored = false;
    }

    @Override
    public void onDoubleColumnTouchEvent(MotionEvent event) {
        DoubleColumnScrollTracker.getInstance().onTouchEvent(event);
    }

    /**
     * Posts a fresh StateCode event; subscribed players decide how to react to it.
     */
    public void pauseAllPlayingVideo() {
        EventBus.getDefault().post(new StateCode());
    }

    /**
     * Dedupes bursts of requests: when the previous list is non-empty and was stored at most 600
     * ms ago, cards already requested are removed from the caller's list in place, using the
     * cards' equals. The trimmed list itself, not a copy, becomes the new dataList and the time is
     * refreshed. For example, [A, B] then [B, C] 300 ms later requests only C, and a third call
     * with [A] 200 ms after that requests A again, because dataList then holds only [C].
     */
    public void requestLargeCardPreloadData(List<KxkSdkCardInfoBean> largeCardList) {
        LargeCardPreloadManager largeCardPreloadManager = LargeCardPreloadManager.LargeCardPreloadManagerHolder.instance;
        try {
            if (!Utils.isEmpty(largeCardList)) {
                VideoLog.d("KxkSdkDoubleColumnLargeCardPreloadManager",
                        "requestLargeCardPreloadSingle original data size--" + largeCardList.size() + "==string" + largeCardList);
                // 短时间内重复请求时去掉上次已请求过的卡片
                if (!Utils.isEmpty(largeCardPreloadManager.dataList)
                        && System.currentTimeMillis() - largeCardPreloadManager.lastUpdateMillis <= 600L) {
                    largeCardList.removeAll(largeCardPreloadManager.dataList);
                }
                largeCardPreloadManager.lastUpdateMillis = System.currentTimeMillis();
                largeCardPreloadManager.dataList = largeCardList;
                VideoLog.d("KxkSdkDoubleColumnLargeCardPreloadManager",
                        "requestLargeCardPreloadSingle resultList size--" + largeCardList.size() + "==string" + largeCardList);
                for (KxkSdkCardInfoBean cardInfoBean : largeCardList) {
                    // Cards that are null or have an empty enterVideoKey are skipped; each
                    // remaining card is requested with a null callback.
                    if (cardInfoBean != null && !StringUtils2.isEmpty(cardInfoBean.enterVideoKey)) {
                        VideoLog.d("KxkSdkDoubleColumnLargeCardPreloadManager",
                                "requestLargeCardPreloadSingle cardInfoBean enterVideoKey--" + cardInfoBean.enterVideoKey);
                        largeCardPreloadManager.requestLargeCardPreload(cardInfoBean, null);
                    }
                }
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        // The preload config request runs after every call, including a null or empty list or one
        // whose handling threw.
        DoubleColumnPreloadManager doubleColumnPreloadManager = DoubleColumnPreloadManager.InstanceHolder.INSTANCE;
        DoubleColumnPreloadManager.requestPreloadConfig();
    }

    /**
     * The data request is deferred 500 ms on the main handler, while requestPreloadConfig below
     * runs at once, so the config request is always issued first. Inside the delayed block nothing
     * is sent unless isPreloadEnabledV3 accepts the video id and magazine type, and any Throwable
     * is logged.
     */
    public void requestPreloadData(String firstEnterVideoId, int enterArticleType, int preloadMagazineType) {

        ExecutorUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DoubleColumnPreloadManager preloadManager = DoubleColumnPreloadManager.InstanceHolder.INSTANCE;
                try {
                    boolean preloadDataEnable = preloadManager.isPreloadEnabledV3(firstEnterVideoId, preloadMagazineType);
                    VideoLog.d("UgcSdkDoubleColumnPreloadManager",
                            "requestPreloadData enterVideoKey " + firstEnterVideoId + " preloadDataEnable " + preloadDataEnable);
                    if (preloadDataEnable) {
                        UgcSdkDoubleColumnInput input = new UgcSdkDoubleColumnInput();
                        input.firstEnterVideoId = firstEnterVideoId;
                        input.enterArticleType = enterArticleType;
                        input.refreshCount = 1;
                        input.recType = 32;
                        AlgDataManager.getInstance().getSessionIdFor(1303);
                        input.reqId = AlgDataManager.getInstance().getSceneId(1303);
                        input.mobilUserModel = DoubleColumnAlgDataManager.getInstance().getPreloadUserModelJson();
                        DoublePreloadKeyHelper keyHelper = DoublePreloadKeyHelper.InstanceHolder.INSTANCE;
                        String preloadKey = DoublePreloadKeyHelper.getEnterVideoKey(firstEnterVideoId, preloadMagazineType);
                        // 先写入空的占位数据，请求返回后再覆盖
                        if (preloadManager.preloadData != null) {
                            UgcSdkDoubleColumnOutput output = new UgcSdkDoubleColumnOutput();
                            output.serverMills = System.currentTimeMillis();
                            preloadManager.preloadData.savePreloadData(preloadKey, output);
                        }
                        AlgDataManager.getInstance();
                        input.sessionId = AlgDataManager.getSessionId();
                        // The request is sent even when preloadData is null and no placeholder was
                        // stored; the callback is given the manager and the same key.
                        EasyNet.startRequest(UgcSdkDoubleColumnConstants.PRELOAD_DOUBLE_COLUMN_V3_URL, input,
                                new PreloadRequestCallback(preloadManager, preloadKey));
                        UgcSdkDoubleColumnReportHelper.onReportDoubleColumnPreload(firstEnterVideoId,
                                "magazine_double_column_recommend");
                    }
                } catch (Throwable e) {
                    VideoLog.printStackTrace(e);
                }
            }
        }, 500);
        DoubleColumnPreloadManager doubleColumnPreloadManager = DoubleColumnPreloadManager.InstanceHolder.INSTANCE;
        DoubleColumnPreloadManager.requestPreloadConfig();
    }

    /**
     * The flags are inverted: isOn true stores closeRecommend 0 and open_recommend_key 1, while
     * isOn false stores closeRecommend 1 and open_recommend_key 0. Both the in-memory model and
     * the stored preference are updated.
     */
    @Override
    public void switchPersonalRecommend(boolean isOn){
        AlgDataManager.getInstance().userModel.closeRecommend = isOn ? 0 : 1;
        SpUtils.putInt("open_recommend_key", (isOn ? 1 : 0));
    }

    @Override
    public void initOnlineVideoHandler(PlayingStateProvider playingStateProvider) {
        DelegatingPlayingStateProvider.getInstance().delegate = playingStateProvider;
    }

    /**
     * Clears the map before nulling the field, so any other holder of the same map reference also
     * sees it empty; an already-null map makes this a no-op.
     */
    @Override
    public void clearLikeCache() {
        InterestManager interestManager = InterestManager.getInstance();
        Map likeCache = interestManager.records;
        if (likeCache == null) {
            return;
        }
        likeCache.clear();
        interestManager.records = null;
    }

    /**
     * Same clear-then-null steps as clearLikeCache, applied to FollowCache.
     */
    @Override
    public void clearFollowCache() {
        FollowCache followCache = FollowCache.getInstance();
        Map followMap = followCache.followCache;
        if (followMap == null) {
            return;
        }
        followMap.clear();
        followCache.followCache = null;
    }

    /**
     * Never instantiated; it exists so its static field is initialized only when getInstance first
     * reads it.
     */
    abstract static class SingletonHolder {
        private static ZenveNix INSTANCE = new ZenveNix();
    }

    /**
     * This and the many empty Kxk classes and interfaces below add no members; each only extends
     * an internal type, so host code can use the Kxk name wherever the parent type is expected,
     * and the Keep annotation keeps them from being removed by shrinking.
     */
    @Keep
    public static class KxkUnlockInfo extends UgcSdkUnlockInfo {}

    @Keep
    public interface KxkIUnlockResult extends IUnlockResult {}

    /**
     * Narrows the constructor to KxkGetOnlineVideoData, so a proxy built this way always reads
     * videos through the Kxk data source.
     */
    @Keep
    public static class KxkCacheSlidingProxy extends CacheSlidingProxy {
        public KxkCacheSlidingProxy(KxkGetOnlineVideoData data) {
            super(data);
        }
    }

    /**
     * Host code overrides getKxkCurrentVideoData; getCurrentVideoData copies that result into a
     * new list typed for the internal code. The copy constructor needs a non-null list, so an
     * override has to return one.
     */
    @Keep
    public static class KxkGetOnlineVideoData extends GetOnlineVideoData {
        @Override
        public List<OnlineVideo> getCurrentVideoData() {
            List<KxkOnlineVideo> kxkCurrentVideoData = getKxkCurrentVideoData();
            return new ArrayList<>(kxkCurrentVideoData);
        }

        public List<KxkOnlineVideo> getKxkCurrentVideoData() {
            return null;
        }
    }

    public static class KxkCover extends Cover {}

    @Keep
    public static class KxkTagInfo extends Videos.TagInfo {}

    @Keep
    public static class KxkImageFlowBO extends Videos.ImgFlowBO {}

    @Keep
    public static class KxkOnlineVideo extends OnlineVideo {}

    /**
     * Status codes checked by notifyUnlockPwdStatus, which posts an event only for statuses other
     * than these two.
     */
    @Keep
    public interface KxkUnlockSceneType {
        int NO_UNLOCK = 1000;
        int UNLOCK = 1001;
        String UNLOCK_TYPE = "magazine_unlock_type";
    }

    @Keep
    public interface KxkDialogCloseListener extends PrivacyDialogCloseListener {}

    @Keep
    public interface KxkServerResponse extends IServerResponse {}

    @Keep
    public static class KxkUnlockSceneInfo extends UnlockSceneConstants {}

    @Keep
    public static class KxkPageFromInfo extends PageFromConstant {}

    /**
     * Numbered in lifecycle order from 100: IDLE, PREPARING, PREPARED, STARTED, PAUSED, STOPPED,
     * even though they are declared in a different order.
     */
    @Keep
    public interface KxkPlayerState {
        int IDLE = 100;
        int PAUSED = 104;
        int PREPARED = 102;
        int PREPARING = 101;
        int STARTED = 103;
        int STOPPED = 105;
    }

    @Keep
    public interface KxkAutoScrollStatus {
        int CLOSE = 0;
        int OPEN_DEFAULT = 1;
        int OPEN_USER = 2;
    }

    @Keep
    public static class KxkEntranceInfo extends Constants {}

    @Keep
    public static class KxkFragmentParam extends FragmentParam {}

    /**
     * Field-by-field copy of the given info into a new KxkLikeInfo. Object references such as
     * tagInfoList are shared, not copied, so both objects see the same list. info must be
     * non-null, and any field of UgcSdkLikedInfo not named here keeps its default value in the
     * copy.
     */
    @Keep
    public static class KxkLikeInfo extends UgcSdkLikedInfo {
        public static KxkLikeInfo fromUgcSdkLikedInfo(UgcSdkLikedInfo info) {
            KxkLikeInfo likeInfo = new KxkLikeInfo();
            likeInfo.itemType = info.itemType;
            likeInfo.imageId = info.imageId;
            likeInfo.imageUrl = info.imageUrl;
            likeInfo.title = info.title;
            likeInfo.content = info.content;
            likeInfo.linkUrl = info.linkUrl;
            likeInfo.cpName = info.cpName;
            likeInfo.cpId = info.cpId;
            likeInfo.cpPortrait = info.cpPortrait;
            likeInfo.cpLinkUrl = info.cpLinkUrl;
            likeInfo.imgType = info.imgType;
            likeInfo.videoCoverUrl = info.videoCoverUrl;
            likeInfo.videoUrl = info.videoUrl;
            likeInfo.status = info.status;
            likeInfo.likeNum = info.likeNum;
            likeInfo.likeCount = info.likeCount;
            likeInfo.thirdSource = info.thirdSource;
            likeInfo.authorId = info.authorId;
            likeInfo.videoType = info.videoType;
            likeInfo.shareType = info.shareType;
            likeInfo.cpServiceId = info.cpServiceId;
            likeInfo.tagInfoList = info.tagInfoList;
            likeInfo.imgGroupId = info.imgGroupId;
            likeInfo.groupImgCount = info.groupImgCount;
            likeInfo.groupImgPosition = info.groupImgPosition;
            likeInfo.thirdId = info.thirdId;
            likeInfo.thumbUrl = info.thumbUrl;
            likeInfo.hostEntrance = info.hostEntrance;
            likeInfo.videoShape = info.videoShape;
            likeInfo.magazineExt = info.magazineExt;
            likeInfo.contentId = info.contentId;
            likeInfo.staticClick = info.staticClick;
            likeInfo.collectionId = info.collectionId;
            likeInfo.collectionName = info.collectionName;
            likeInfo.dataType = info.dataType;
            likeInfo.collectionContent = info.collectionContent;
            likeInfo.playWidth = info.playWidth;
            likeInfo.playHeight = info.playHeight;
            return likeInfo;
        }
    }

    @Keep
    public static class KxkHostSource extends BaseConstant.HostSource {}

    @Keep
    public static class KxkVideoType extends BaseConstant.VideoType {}

    @Keep
    public static class KxkDoubleColumnReportHelper extends UgcSdkDoubleColumnReportHelper {}

    @Keep
    public static class KxkDoubleColumnInput extends UgcSdkDoubleColumnInput {}

    @Keep
    public static class KxkDoubleColumnInfo<Z> extends UgcSdkDoubleColumnInfo<Z> {}

    @Keep
    public static class KxkDoubleColumnMagazineType extends UgcSdkDoubleColumnConstants.MAGAZINE_TYPE {}

    @Keep
    public static class KxkDoubleColumnReportType extends UgcSdkDoubleColumnConstants.REPORT_TYPE {}

    @Keep
    public static class KxkDoubleColumnViewType extends UgcSdkDoubleColumnConstants.DoubleColumnViewType {}

    @Keep
    public interface KxkDoubleColumnInterface extends UgcSdkDoubleColumnBaseView.IUgcSdkDoubleColumnInterface {}

    @Keep
    public static class KxkDoubleColumnConfigBuilder extends UgcSdkDoubleColumnConfigBuilder {}

    @Keep
    public static class KxkPlayerBean extends PlayerBean {}

    /**
     * Ad handler the host gives to initUgcSdkAdHandler; on top of ManagerListener it must show and
     * dismiss the ad feedback dialog.
     */
    @Keep
    public interface IUgcSdkAdHandlerExport extends ManagerListener {
        void dismissIVideoAdFeedbackDialog(Dialog dialog);

        Dialog showIVideoAdFeedbackDialog(Context context, String categoryId);
    }

    /**
     * Host image loading strategy; initImageLoader calls initialize once, with the global context,
     * when the loader is first installed.
     */
    @Keep
    public interface IImageLoader extends ImageLoaderStrategy {
        @Override
        void initialize(Context context);
    }

    /**
     * Bridges the internal ISmallVideoHandler to Kxk types: host code overrides the Kxk-typed
     * methods, which default to no-ops or null, while the inherited methods get defaults that
     * convert their arguments and forward to them. A host that also overrides the inherited
     * methods replaces these conversions with its own code.
     */
    @Keep
    public interface ISmallVideoHandlerExport extends ISmallVideoHandler {
        default void registerLikeObserver(KxkLikeObserver observer) {}

        default void showPrivacyUpdateDialog(Activity activity, KxkDialogCloseListener listener) {}

        default void unRegisterLikeObserver(KxkLikeObserver observer) {}

        default void unlockEvent(int unlockScene, KxkIUnlockResult result, Bundle bundle) {}

        /**
         * A null observer is allowed, since HashMap accepts a null key and the wrapper checks
         * before calling; the KxkLikeInfo given to the wrapper is passed on to the observer as is.
         */
        @Override
        default void registerLikeObserver(IUgcSdkLikeObserver observer) {
            // Each call wraps the observer in a new lambda and remembers it, so the unregister
            // path can pass the same instance.
            KxkLikeObserver wrapper = info -> {
                if (observer != null) {
                    observer.onLikeStatusChanged(info);
                }
            };
            synchronized (sLikeObserverWrappers) {
                sLikeObserverWrappers.put(observer, wrapper);
            }
            registerLikeObserver(wrapper);
        }

        /**
         * The cast fixes the lambda's target type to KxkDialogCloseListener so the call goes to
         * the Kxk overload and does not call this method again; a null listener turns the close
         * callback into a no-op.
         */
        @Override
        default void showPrivacyUpdateDialog(Activity activity, PrivacyDialogCloseListener listener) {
            showPrivacyUpdateDialog(activity, (KxkDialogCloseListener) isAgree -> {
                if (listener != null) {
                    listener.onClose(isAgree);
                }
            });
        }

        /**
         * The wrapper is removed under the lock and the host call happens outside it; an observer
         * that was never registered, or was already removed, finds no wrapper and nothing is
         * called.
         */
        @Override
        default void unRegisterLikeObserver(IUgcSdkLikeObserver observer) {
            KxkLikeObserver wrapper;
            synchronized (sLikeObserverWrappers) {
                wrapper = sLikeObserverWrappers.remove(observer);
            }
            if (wrapper != null) {
                unRegisterLikeObserver(wrapper);
            }
        }

        /**
         * Wraps the result in a KxkIUnlockResult whose three callbacks forward to the given
         * result, each skipping when it is null, so host code always receives a non-null callback
         * object.
         */
        @Override
        default void unlockEvent(int unlockScene, IUnlockResult unlockResult, Bundle bundle) {
            unlockEvent(unlockScene, new KxkIUnlockResult() {
                @Override
                public final void onPullUnlockPage() {
                    IUnlockResult result = unlockResult;
                    if (result != null) {
                        result.onPullUnlockPage();
                    }
                }

                @Override
                public final void onUnlockFailed() {
                    IUnlockResult result = unlockResult;
                    if (result != null) {
                        result.onUnlockFailed();
                    }
                }

                @Override
                public final void onUnlockSuccess(Bundle resultBundle) {
                    IUnlockResult result = unlockResult;
                    if (result != null) {
                        result.onUnlockSuccess(resultBundle);
                    }
                }
            }, bundle);
        }

        default List<KxkLikeInfo> getAllKxkLikedInfo() {
            return null;
        }

        @Override
        default List<UgcSdkLikedInfo> getAllLikedInfo() {
            List<KxkLikeInfo> allKxkLikedInfo = getAllKxkLikedInfo();
            // A null result from the default getAllKxkLikedInfo yields an empty list.
            return allKxkLikedInfo == null ? new ArrayList<>() : new ArrayList<>(allKxkLikedInfo);
        }

        default KxkLikeInfo getKxkLikedInfo(String detailUrl) {
            return null;
        }

        default KxkUnlockInfo getKxkUnlockInfo() {
            return null;
        }

        /**
         * No conversion is needed because KxkLikeInfo extends UgcSdkLikedInfo; with the default
         * getKxkLikedInfo this returns null.
         */
        @Override
        default UgcSdkLikedInfo getLikedInfo(String detailUrl) {
            return getKxkLikedInfo(detailUrl);
        }

        @Override
        default UgcSdkUnlockInfo getUnlockInfo() {
            return getKxkUnlockInfo();
        }

        /**
         * The host receives a copy made by fromUgcSdkLikedInfo, so likeInfo must be non-null here.
         */
        @Override
        default void onJumpMagazineDetail(UgcSdkLikedInfo likeInfo, ImageView shareView, String enterVideoKey,
                ImageBean imageBean, String biddingId, View view) {
            onKxkJumpMagazineDetail(KxkLikeInfo.fromUgcSdkLikedInfo(likeInfo), shareView, enterVideoKey, imageBean, biddingId);
        }

        default void onKxkJumpMagazineDetail(KxkLikeInfo likeInfo, ImageView shareView, String enterVideoKey,
                ImageBean imageBean, String biddingId) {}

        default void updateKxkLikeStatus(KxkLikeInfo likeInfo) {}

        /**
         * The host gets a copy, so changes it makes to the KxkLikeInfo do not reach the
         * UgcSdkLikedInfo passed in; likeInfo must be non-null.
         */
        @Override
        default void updateLikeStatus(UgcSdkLikedInfo likeInfo) {
            updateKxkLikeStatus(KxkLikeInfo.fromUgcSdkLikedInfo(likeInfo));
        }
    }
}
