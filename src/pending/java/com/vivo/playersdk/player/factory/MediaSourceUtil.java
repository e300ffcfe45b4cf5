package com.vivo.playersdk.player.factory;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.g_2;
import com.google.android.exoplayer2.n_2;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.vivo.mediabase.LogEx;
import com.vivo.playersdk.common.cache.CacheManagerInternal;
import com.vivo.playersdk.player.base.MediaBaseSetting;
import com.vivo.playersdk.player.custom.ProxyDataSource;

/**
 * Builds ExoPlayer renderer factories, data source factories and media source factories from a
 * MediaBaseSetting; none of the methods keep state between calls.
 */
public class MediaSourceUtil {

    // 当前未启用扩展解码器集
    public static boolean isExtensionRendererEnabled() {
        // Because this always returns false, createRenderersFactory always passes mode 0 and the
        // preferExtension argument has no effect.
        return false;
    }

    /**
     * @param preferExtension 是否优选扩展解码器集
     * @param enableFallback  如果解码失败是否允许切换解码器
     * @return RenderersFactory
     */
    public static RenderersFactory createRenderersFactory(Context context,
                                                          boolean preferExtension, boolean enableFallback) {
        // 扩展解码器模式：2 优先使用，1 启用，0 关闭
        int rendererMode = isExtensionRendererEnabled() ?
                (preferExtension ? 2 :
                        1) : 0;
        // The application context is passed so the returned factory does not hold on to an
        // Activity context.
        return new g_2(context.getApplicationContext()).a(enableFallback).a(rendererMode).a();
    }

    public static synchronized DataSource.Factory createDefaultDataSourceFactory(Context context, DataSource.Factory dataSourceFactory) {
        return new DefaultDataSource.Factory(context, dataSourceFactory);
    }

    public static MediaSource.Factory createMediaSourceFactory(Context context, MediaBaseSetting mediaSetting, TransferListener mediaSourceTransferListener) {
        MediaSource.Factory factory;
        LogEx.i("ConstructorUtil", " buildMediaSourceFactory = " + mediaSetting.isUseProxyDataSource() + " = " + mediaSetting.isUseLocalSource());
        // The proxy path is taken only when both local source and proxy are enabled and the
        // content is not MPD; MPD content always goes through the HTTP branch so it can be built
        // as a DASH source.
        if ((mediaSetting.isUseLocalSource() && mediaSetting.isUseProxyDataSource()) && !mediaSetting.isUseMpdContent()) {
            ProxyDataSource.Factory proxyDataSourceFactory = createProxyDataSourceFactory();
            // The transfer listener is attached to whichever factory is used, so transfer events
            // are reported on both branches.
            proxyDataSourceFactory.setTransferListener(mediaSourceTransferListener);
            factory = new DefaultMediaSourceFactory(proxyDataSourceFactory);
        } else {
            DefaultHttpDataSource.b_2 httpDataSourceFactory = createHttpDataSourceFactory(mediaSetting);
            httpDataSourceFactory.a(mediaSourceTransferListener);
            if (mediaSetting.isUseMpdContent()) {
                // For MPD content the result is a DashMediaSource.Factory, so the continue-loading
                // check below never applies to it.
                factory = new DashMediaSource.Factory(mediaSetting.isCacheMedia() ?
                        createCacheDataSourceFactory(context, httpDataSourceFactory) : createDefaultDataSourceFactory(context, httpDataSourceFactory));
            } else {
                factory = new DefaultMediaSourceFactory(mediaSetting.isCacheMedia() ? createCacheDataSourceFactory(context, httpDataSourceFactory)
                        : createDefaultDataSourceFactory(context, httpDataSourceFactory));
            }
        }
        // Zero or a negative value leaves the factory's own setting unchanged, and it is applied
        // only when the factory is a DefaultMediaSourceFactory.
        if (mediaSetting.getContinueLoadingCheckBytes() > 0 && factory instanceof DefaultMediaSourceFactory) {
            ((DefaultMediaSourceFactory) factory).a(mediaSetting.getContinueLoadingCheckBytes());
        }
        return factory;
    }

    /**
     * All factories built here share the single SimpleCache taken from CacheManagerInternal, so
     * cached bytes are reused across players.
     */
    public static synchronized DataSource.Factory createCacheDataSourceFactory(Context context, DataSource.Factory upstreamDataSourceFactory) {
        return new CacheDataSource
                .Factory()
                .setUpstreamDataSourceFactory(upstreamDataSourceFactory)
                .setCache(CacheManagerInternal.getInstance().getSimpleCache(context))
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
    }

    public static synchronized ProxyDataSource.Factory createProxyDataSourceFactory() {
        return new ProxyDataSource.Factory();
    }

    /**
     * The timeouts, proxy flag and buffering flag are always applied; the user agent and request
     * headers are set only when present.
     */
    public static synchronized DefaultHttpDataSource.b_2 createHttpDataSourceFactory(MediaBaseSetting mMediaSetting) {
        DefaultHttpDataSource.b_2 defaultHttpDataSourceFactory = new DefaultHttpDataSource.b_2();
        defaultHttpDataSourceFactory
                .a(mMediaSetting.getConnectTimeout())
                .b(mMediaSetting.getReadTimeout())
                .b(mMediaSetting.isDisableProxy() || mMediaSetting.isUseLocalSource())
                .a(mMediaSetting.isBuffering());
        // An empty or null user agent is skipped, so the factory keeps its own default.
        if (!TextUtils.isEmpty(mMediaSetting.getUserAgent2())) {
            defaultHttpDataSourceFactory.a(mMediaSetting.getUserAgent2());
        }
        // A null map is skipped, so the factory's existing default request properties stay as they
        // are.
        if (mMediaSetting.getRequestProperties() != null) {
            defaultHttpDataSourceFactory.setDefaultRequestProperties(mMediaSetting.getRequestProperties());
        }
        return defaultHttpDataSourceFactory;
    }

    public static n_2 buildMediaItem(String videoUrl) {
        return n_2.a(videoUrl);
    }
}
