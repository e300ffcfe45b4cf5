package com.vivo.playengine.model;

import com.vivo.mediabase.report.ReportManager;
import android.content.Context;
import android.os.HandlerThread;

import androidx.lifecycle.LifecycleOwner;

import com.vivo.mediacache.VideoProxyCacheManager;
import com.vivo.playengine.engine.RealPlayerFactory;
import com.vivo.playengine.engine.util.PreConnectionManger;
import com.vivo.playengine.preload.CacheControl;
import com.vivo.playengine.preload.CacheControlFactory;
import com.vivo.playersdk.xyvodsdk.PCdnSdkManager;
import com.vivo.popcorn.export.settings.RangeFetchConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The player engine's context: the application context the engine works in, and one PlayContext
 * per module (the app's short videos, the ad SDK), built with a Builder, started with init() and
 * registered under its module name.
 */
public class PlayContext {
    /**
     * Base loudness in dB that the player brings each video's mean volume to when volume
     * optimisation is on.
     */
    public static final float DEFAULT_BASE_AUDIO_VOLUME = -14.0f;

    private static Context sAppCtx;

    private static final Map<String, PlayContext> sCtxMap = new ConcurrentHashMap<>();

    private String module;
    private boolean enableOptVolume;
    private float baseAudioVolume = DEFAULT_BASE_AUDIO_VOLUME;
    private boolean enablePlayerTimeout;
    private boolean enableQuic;
    private String quickHosts;
    private boolean enableH2;
    private boolean enableKeepAlive;
    private boolean enableQuickSeek;
    private boolean enalbeMultiBitrate;
    private boolean catonCheckWhenStart;
    private long catonTime;
    private boolean usePlayerAsyncApi;
    private boolean enableEvaluateNetworkSpeed;
    private boolean enablePreconnect;
    private boolean useProxyDataSource;
    private boolean enableDynamicBuffer;
    private boolean debuggable;
    private boolean flowControlState;
    private int cacheControlType;
    private boolean ffmpegSoftDecode;
    private boolean surfaceRunInWorkthread;
    private int memInfoRange;
    private int pcdnProvider;
    private PCdnSdkManager.PCDNParams pcdnParams;
    private float quickRate = 0.3f;
    private float slowRate = 0.9f;
    private Permissions permissions;
    private RangeFetchConfig rangeFetchConfig;
    private CacheActionListener cacheActionListener;
    private LifecycleOwner lifecycleOwner;
    private AsyncHandler asyncHandler;
    private CacheControl cacheControl;
    private PreConnectionManger preConnectionManger;
    private RealPlayerFactory realPlayerFactory;
    private final PlayRuntimeConfig playRuntimeConfig = new PlayRuntimeConfig();

    public static Context getAppCtx() {
        return sAppCtx;
    }

    public static void setAppCtx(Context context) {
        sAppCtx = context == null ? null : context.getApplicationContext();
    }

    /**
     * Registers ctx under its module name; a later context of the same module replaces it.
     */
    public static void regsiterPlayCtx(PlayContext ctx) {
        if (ctx == null || ctx.module == null) {
            return;
        }
        sCtxMap.put(ctx.module, ctx);
    }

    /**
     * The context registered for module, or null when none is.
     */
    public static PlayContext getCtxByModule(String module) {
        return module == null ? null : sCtxMap.get(module);
    }

    /**
     * Starts the engine thread whose handler runs the player's async work.
     */
    public void init() {
        if (asyncHandler != null) {
            return;
        }
        HandlerThread thread = new HandlerThread("PlayContext-" + module);
        thread.start();
        asyncHandler = new AsyncHandler(thread.getLooper());
    }

    public AsyncHandler getAsyncHandler() {
        return asyncHandler;
    }

    public String getModule() {
        return module;
    }

    /**
     * The preload control of this module, of the type set by cacheControlType, made at first use.
     */
    public synchronized CacheControl getCacheControl() {
        if (cacheControl == null) {
            cacheControl = CacheControlFactory.create(this, cacheControlType);
        }
        return cacheControl;
    }

    /**
     * The pre-connection manager of this module, made at first use; null unless preconnect is on.
     */
    public synchronized PreConnectionManger getPreConnectionManger() {
        if (!enablePreconnect) {
            return null;
        }
        if (preConnectionManger == null) {
            preConnectionManger = PreConnectionManger.create();
            preConnectionManger.init(this);
        }
        return preConnectionManger;
    }

    /**
     * The proxy cache of this module.
     */
    public VideoProxyCacheManager getVideoProxyCacheManager() {
        return VideoProxyCacheManager.get(module);
    }

    /**
     * The play settings this module's engines read as they open a model.
     */
    public PlayRuntimeConfig getPlayRuntimeConfig() {
        return playRuntimeConfig;
    }

    /**
     * The proxy cache of the module's context, or null when no context is registered for it.
     */
    public static VideoProxyCacheManager getVideoProxyManagerByModule(String module) {
        PlayContext ctx = getCtxByModule(module);
        return ctx == null ? null : ctx.getVideoProxyCacheManager();
    }

    /**
     * The PCDN provider (PCDNProvider.PROVIDER_*) this module plays through, 0 for none.
     */
    public int getPcdnProvider() {
        return pcdnProvider;
    }

    /**
     * Starts this module's PCDN service with the provider and params it was built with.
     */
    public void startPcdn() {
        PCdnSdkManager.getInstance().startPcdn(module, pcdnProvider, sAppCtx, pcdnParams);
    }

    /**
     * The factory of this module's players, made at first use.
     */
    public synchronized RealPlayerFactory getRealPlayerFactory() {
        if (realPlayerFactory == null) {
            realPlayerFactory = new RealPlayerFactory(this);
        }
        return realPlayerFactory;
    }

    /** The player SDK's reports of this module go through its report manager. */
    public ReportManager getReportManager() {
        return ReportManager.get(module);
    }

    public boolean isEnableOptVolume() {
        return enableOptVolume;
    }

    public float getBaseAudioVolume() {
        return baseAudioVolume;
    }

    public boolean isEnablePlayerTimeout() {
        return enablePlayerTimeout;
    }

    public boolean isEnableH2() {
        return enableH2;
    }

    public boolean isEnableQuickSeek() {
        return enableQuickSeek;
    }

    public boolean isEnalbeMultiBitrate() {
        return enalbeMultiBitrate;
    }

    public boolean isCatonCheckWhenStart() {
        return catonCheckWhenStart;
    }

    public long getCatonTime() {
        return catonTime;
    }

    public boolean isUsePlayerAsyncApi() {
        return usePlayerAsyncApi;
    }

    public boolean isUseProxyDataSource() {
        return useProxyDataSource;
    }

    public boolean enableDynamicBuffer() {
        return enableDynamicBuffer;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public boolean flowControlState() {
        return flowControlState;
    }

    public int getCacheControlType() {
        return cacheControlType;
    }

    public boolean isFFmpegSoftDecode() {
        return ffmpegSoftDecode;
    }

    public boolean isSurfaceRunInWorkthread() {
        return surfaceRunInWorkthread;
    }

    /**
     * The sampling range for the memory report, see SystemUtils.allowCalcMemInfo.
     */
    public int enableMemInfoRange() {
        return memInfoRange;
    }

    /**
     * Below this predicted slide rate a user counts as sliding quickly (BufferControl.SLIDE_QUICK).
     */
    public float quickRate() {
        return quickRate;
    }

    /**
     * Above this predicted slide rate a user counts as sliding slowly (BufferControl.SLIDE_SLOW).
     */
    public float slowRate() {
        return slowRate;
    }

    /**
     * The predicted rate at which the user slides past the video; no prediction model feeds this
     * context, so it is 0 (none), which BufferControl takes as a normal slide.
     */
    public float getAISlideRate(String uuid) {
        return 0f;
    }

    public void setCacheActionListener(CacheActionListener listener) {
        cacheActionListener = listener;
    }

    /**
     * The owner whose resume and pause the player module follows.
     */
    public void setLifecycle(LifecycleOwner owner) {
        lifecycleOwner = owner;
    }

    /**
     * What the host allows the player: network use and access under its protocol.
     */
    public interface Permissions {
        boolean enableNetwork();

        boolean enableProtocolAccess();
    }

    /**
     * Told each cache action on a video, so the host can cache it too.
     */
    public interface CacheActionListener {
        void onCacheAction(int mediaType, String videoId, String action, Map params);
    }

    /**
     * Resume and pause of the host, passed on to the player module.
     */
    public interface LifecycleListener {
        void onResume();

        void onPause();
    }

    public static class Builder {
        private final PlayContext ctx = new PlayContext();

        public Builder module(String module) {
            ctx.module = module;
            return this;
        }

        public Builder enableOptVolume(boolean enable) {
            ctx.enableOptVolume = enable;
            return this;
        }

        public Builder baseAudioVolume(float volume) {
            ctx.baseAudioVolume = volume;
            return this;
        }

        public Builder enablePlayerTimeout(boolean enable) {
            ctx.enablePlayerTimeout = enable;
            return this;
        }

        public Builder enableQuic(boolean enable) {
            ctx.enableQuic = enable;
            return this;
        }

        public Builder quickHosts(String hosts) {
            ctx.quickHosts = hosts;
            return this;
        }

        public Builder enableH2(boolean enable) {
            ctx.enableH2 = enable;
            return this;
        }

        public Builder isEnableKeepAlive(boolean enable) {
            ctx.enableKeepAlive = enable;
            return this;
        }

        public Builder enableQuickSeek(boolean enable) {
            ctx.enableQuickSeek = enable;
            return this;
        }

        public Builder enalbeMultiBitrate(boolean enable) {
            ctx.enalbeMultiBitrate = enable;
            return this;
        }

        public Builder catonCheckWhenStart(boolean check) {
            ctx.catonCheckWhenStart = check;
            return this;
        }

        public Builder catonTime(long time) {
            ctx.catonTime = time;
            return this;
        }

        public Builder usePlayerAsyncApi(boolean use) {
            ctx.usePlayerAsyncApi = use;
            return this;
        }

        public Builder enableEvaluateNetworkSpeed(boolean enable) {
            ctx.enableEvaluateNetworkSpeed = enable;
            return this;
        }

        public Builder enablePreconnect(boolean enable) {
            ctx.enablePreconnect = enable;
            return this;
        }

        public Builder useProxyDataSource(boolean use) {
            ctx.useProxyDataSource = use;
            return this;
        }

        public Builder enableDynamicBuffer(boolean enable) {
            ctx.enableDynamicBuffer = enable;
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            ctx.debuggable = debuggable;
            return this;
        }

        public Builder flowControlState(boolean state) {
            ctx.flowControlState = state;
            return this;
        }

        public Builder cacheControlType(int type) {
            ctx.cacheControlType = type;
            return this;
        }

        public Builder pcdnProvider(int provider, PCdnSdkManager.PCDNParams params) {
            ctx.pcdnProvider = provider;
            ctx.pcdnParams = params;
            return this;
        }

        public Builder permissions(Permissions permissions) {
            ctx.permissions = permissions;
            return this;
        }

        public Builder rangeFetchConfig(RangeFetchConfig config) {
            ctx.rangeFetchConfig = config;
            return this;
        }

        public PlayContext build() {
            return ctx;
        }
    }
}
