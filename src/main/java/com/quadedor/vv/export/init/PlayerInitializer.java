/*
 * Builds and registers the player context for the "com.kaixinkan.ugc.video" module, taking most
 * options from SpUtils values with fixed defaults. The built context is initialised, hooked into
 * the report utilities, registered with PlayContext, and tied to app visibility through a
 * ResumePauseLifecycleOwner. The player SDK is then configured and PCDN is started on the
 * registered context. The cache log is set up on a pool thread, and when a share cache exists,
 * cache actions are forwarded to it and to the recommend cache.
 */
package com.quadedor.vv.export.init;

import android.content.Context;

import com.quadedor.vv.AppInitTask;
import com.quadedor.vv.ad.utils.AdCacheConfig;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.cachelog.CacheLog;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.config.UgcSdkConfigOutput;
import com.quadedor.vv.baselibrary.lifecycle.ForegroundMonitor;
import com.quadedor.vv.baselibrary.ui.fragment.FirstRunFlag;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.player.preload.PreloadPlayerManager;
import com.quadedor.vv.player.utils.PlayerReportUtils;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.videocontainer.recommend.RecommendCacheManager;
import com.quadedor.vv.small.videoshare.ShareVideoCache;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.preload.CacheControlFactory;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.playersdk.xyvodsdk.PCdnSdkManager;
import com.vivo.popcorn.export.settings.RangeFetchConfig;

import java.util.Map;

public final class PlayerInitializer extends AppInitTask {
    private static void initCacheLog(Context context) {
        CacheLog.init(context);
    }

    @Override
    public final void onInit(final Context context) {
        PlayContext.setAppCtx(GlobalContext.get());
        boolean enableProxyDataSource = SpUtils.getBoolean("enableProxyDataSource", true);
        AdCacheConfig adCacheConfig = AdCacheConfig.getInstance();
        // recommendIndex is loaded from prefs (default 0) only while it is -1; a value already set
        // is kept. Dynamic buffering is on only for index 1.
        if (adCacheConfig.recommendIndex == -1) {
            adCacheConfig.recommendIndex = SpUtils.getInt("kxk_dynamic_buffer_ange_key", 0);
        }
        boolean enableDynamicBuffer = adCacheConfig.recommendIndex == 1;
        UgcSdkConfigOutput sdkConfig = MagazineConfig.getInstance().config;
        UgcSdkConfigOutput.MagazineGrayTestStrategy magazineGrayTestStrategy;
        boolean kxkCacheV2;
        // When both the remote config and its gray-test strategy exist, they decide: V2 only if
        // the strategy value is 1, and the stored pref is ignored. Without them, the pref decides,
        // and its default of 0 gives V1.
        if (sdkConfig != null && (magazineGrayTestStrategy = sdkConfig.magazineGrayTestStrategy) != null) {
            kxkCacheV2 = 1 == magazineGrayTestStrategy.kxkCacheV2;
        } else if (1 == SpUtils.getInt("kxkCacheV2", 0)) {
            kxkCacheV2 = true;
        } else {
            kxkCacheV2 = false;
        }
        // The QUIC and HTTP/2 values set here are overwritten by the branch below either way. The
        // stall time defaults to 8000. Both permission checks query the same host protocol-access
        // flag each time they are asked.
        PlayContext.Builder builder = new PlayContext.Builder().module("com.kaixinkan.ugc.video").enalbeMultiBitrate(true).enableQuic(false).enableOptVolume(SpUtils.getBoolean("ugc_enable_opt_volume", false)).baseAudioVolume(SpUtils.getFloat("ugc_base_volume", PlayContext.DEFAULT_BASE_AUDIO_VOLUME)).quickHosts(SpUtils.getString("quicDomains", "")).enableH2(SpUtils.getBoolean("enable.http2", true)).isEnableKeepAlive(SpUtils.getBoolean("enable.keepalive", true)).enablePlayerTimeout(SpUtils.getBoolean("enable.player.timeout", true)).catonTime(SpUtils.getLong("player.caton.died.time", 8000)).catonCheckWhenStart(true).enableEvaluateNetworkSpeed(true).enablePreconnect(false).useProxyDataSource(enableProxyDataSource).usePlayerAsyncApi(true).enableDynamicBuffer(enableDynamicBuffer).cacheControlType(kxkCacheV2 ? CacheControlFactory.CACHE_CONTROL_TYPE_V2 : CacheControlFactory.CACHE_CONTROL_TYPE_V1).pcdnProvider(2, new PCdnSdkManager.QNPCDNParams(1756421141)).permissions(new PlayContext.Permissions() {
            @Override
            public final boolean enableNetwork() {
                return SmallVideoFacade.getInstance().isHostProtocolAccess();
            }

            @Override
            public final boolean enableProtocolAccess() {
                return SmallVideoFacade.getInstance().isHostProtocolAccess();
            }
        });
        // Concurrent download (default on) turns QUIC and HTTP/2 off and uses range fetching with
        // 4000 ms connect and read timeouts. Otherwise QUIC comes from enable_quic (default off)
        // and HTTP/2 from enable.http2 (default on).
        if (SpUtils.getBoolean("enable.player.concurrent_download", true)) {
            builder.enableQuic(false).enableH2(false).rangeFetchConfig(new RangeFetchConfig() {
                @Override
                public final int connTimeout() {
                    return 4000;
                }

                @Override
                public final int readTimeOut() {
                    return 4000;
                }

                @Override
                public final boolean useRangeFetcher() {
                    return true;
                }
            });
        } else {
            builder.enableQuic(SpUtils.getBoolean("enable_quic", false)).enableH2(SpUtils.getBoolean("enable.http2", true));
        }
        PlayContext playCtx = builder.build();
        playCtx.init();
        PlayerReportUtils.registerReportListener(playCtx.getReportManager());
        // getCtxByModule further down looks up this registered context by module name for
        // startPcdn and the cache listener.
        PlayContext.regsiterPlayCtx(playCtx);
        ResumePauseLifecycleOwner lifecycleOwner = new ResumePauseLifecycleOwner();
        playCtx.setLifecycle(lifecycleOwner);
        // The owner turns foreground changes into ON_RESUME and ON_PAUSE, so the player context
        // follows app visibility.
        ForegroundMonitor.getInstance().addCallback(lifecycleOwner);
        PreloadPlayerManager.setPlayMode(PreloadPlayerManager.playModeSdk);
        FirstRunFlag.markFirstRunDone();
        PlaySDKConfig.PlayerTypeConfig playerTypeConfig = new PlaySDKConfig.PlayerTypeConfig();
        playerTypeConfig.ijkEnable = true;
        PlaySDKConfig.getInstance().init(context.getApplicationContext(), playerTypeConfig);
        PlaySDKConfig.getInstance().setRedirectTimeOut(10000);
        PlayContext.getCtxByModule("com.kaixinkan.ugc.video").startPcdn();
        ExecutorUtils.getThreadPoolExecutor().execute(() -> initCacheLog(context));
        final ShareVideoCache shareVideoCache = ShareVideoCache.getInstance("com.kaixinkan.ugc.video");
        // When no share cache exists for the module, no listener is set and cache actions are not
        // forwarded.
        if (shareVideoCache != null) {
            PlayContext.getCtxByModule("com.kaixinkan.ugc.video").setCacheActionListener(new PlayContext.CacheActionListener() {
                @Override
                public final void onCacheAction(int mediaType, String videoId, String action, Map params) {
                    // The share cache receives the full action, while the recommend cache receives
                    // only the video id.
                    shareVideoCache.cacheVideo(mediaType, videoId, action, params);
                    RecommendCacheManager.getInstance();
                    RecommendCacheManager.cacheVideo(videoId);
                }
            });
        }
    }
}
