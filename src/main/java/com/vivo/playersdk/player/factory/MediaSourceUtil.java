/*
 * Builds the ExoPlayer pieces for playback from a MediaBaseSetting: a renderers factory, layered
 * data source factories and a media source factory. createMediaSourceFactory is the main entry. It
 * picks between a bare http factory for the local proxy and an http factory set up with timeouts,
 * user agent and headers. That http factory is then wrapped in either a cache or a default data
 * source factory and handed to a DASH or a default media source factory. The static synchronized
 * helpers all lock on the same class object.
 */
package com.vivo.playersdk.player.factory;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.RenderersFactory;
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

public class MediaSourceUtil {

    // 当前未启用扩展解码器集
    public static boolean isExtensionRendererEnabled() {
        // Because this returns false, createRenderersFactory always computes rendererMode 0, so
        // preferExtension currently has no effect.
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
        // The renderers factory is built from the application context rather than the passed
        // context, with decoder fallback taken directly from enableFallback.
        return new DefaultRenderersFactory(context.getApplicationContext()).setEnableDecoderFallback(enableFallback).setExtensionRendererMode(rendererMode);
    }

    public static synchronized DataSource.Factory createDefaultDataSourceFactory(Context context, DataSource.Factory dataSourceFactory) {
        // DefaultDataSource handles local file, asset and content uris itself and hands http(s)
        // uris to the given upstream factory.
        return new DefaultDataSource.Factory(context, dataSourceFactory);
    }

    public static MediaSource.Factory createMediaSourceFactory(Context context, MediaBaseSetting mediaSetting, TransferListener mediaSourceTransferListener) {
        MediaSource.Factory factory;
        LogEx.i("ConstructorUtil", " buildMediaSourceFactory = " + mediaSetting.isUseProxyDataSource() + " = " + mediaSetting.isUseLocalSource());
        // Example: local source and proxy both on with mpd off takes the proxy path. With mpd on,
        // the else path is taken even when both are on. Only the else path gets caching, timeouts,
        // user agent and headers.
        if ((mediaSetting.isUseLocalSource() && mediaSetting.isUseProxyDataSource()) && !mediaSetting.isUseMpdContent()) {
            DefaultHttpDataSource.Factory proxyDataSourceFactory = createProxyDataSourceFactory();
            // The transfer listener goes on the innermost http factory in both branches, so it
            // sees the network reads beneath any cache or default wrapper.
            proxyDataSourceFactory.setTransferListener(mediaSourceTransferListener);
            factory = new DefaultMediaSourceFactory(proxyDataSourceFactory);
        } else {
            DefaultHttpDataSource.Factory httpDataSourceFactory = createHttpDataSourceFactory(mediaSetting);
            httpDataSourceFactory.setTransferListener(mediaSourceTransferListener);
            // MPD content needs DashMediaSource.Factory; isCacheMedia then chooses between a
            // caching wrapper and a plain default wrapper around the same http factory.
            if (mediaSetting.isUseMpdContent()) {
                factory = new DashMediaSource.Factory(mediaSetting.isCacheMedia() ?
                        createCacheDataSourceFactory(context, httpDataSourceFactory) : createDefaultDataSourceFactory(context, httpDataSourceFactory));
            } else {
                factory = new DefaultMediaSourceFactory(mediaSetting.isCacheMedia() ? createCacheDataSourceFactory(context, httpDataSourceFactory)
                        : createDefaultDataSourceFactory(context, httpDataSourceFactory));
            }
        }
        // Zero or a negative value leaves the factory's own setting unchanged, and it is applied
        // only when the factory is a DefaultMediaSourceFactory.
        // The served DefaultMediaSourceFactory has no continue-loading check interval (only
        // ProgressiveMediaSource.Factory holds one), so getContinueLoadingCheckBytes is not applied.
        return factory;
    }

    public static synchronized DataSource.Factory createCacheDataSourceFactory(Context context, DataSource.Factory upstreamDataSourceFactory) {
        // The cache instance comes from the CacheManagerInternal singleton.
        // FLAG_IGNORE_CACHE_ON_ERROR makes reads bypass the cache and go upstream after a cache
        // error instead of failing playback.
        return new CacheDataSource
                .Factory()
                .setUpstreamDataSourceFactory(upstreamDataSourceFactory)
                .setCache(CacheManagerInternal.getInstance().getSimpleCache(context))
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
    }

    // The url of a local source is the local proxy's address; the served http source reads it.
    public static synchronized DefaultHttpDataSource.Factory createProxyDataSourceFactory() {
        return new DefaultHttpDataSource.Factory();
    }

    public static synchronized DefaultHttpDataSource.Factory createHttpDataSourceFactory(MediaBaseSetting mMediaSetting) {
        // Timeouts are set every time. The user agent is set only when non-empty, and headers only
        // when non-null; otherwise the factory's own defaults stay.
        DefaultHttpDataSource.Factory defaultHttpDataSourceFactory = new DefaultHttpDataSource.Factory();
        // The served factory has no switch to bypass the system proxy (isDisableProxy,
        // isUseLocalSource) nor a buffering flag (isBuffering), so those two are not applied.
        defaultHttpDataSourceFactory
                .setConnectTimeoutMs(mMediaSetting.getConnectTimeout())
                .setReadTimeoutMs(mMediaSetting.getReadTimeout());
        if (!TextUtils.isEmpty(mMediaSetting.getUserAgent())) {
            defaultHttpDataSourceFactory.setUserAgent(mMediaSetting.getUserAgent());
        }
        if (mMediaSetting.getRequestProperties() != null) {
            defaultHttpDataSourceFactory.setDefaultRequestProperties(mMediaSetting.getRequestProperties());
        }
        return defaultHttpDataSourceFactory;
    }

    public static MediaItem buildMediaItem(String videoUrl) {
        // The url string is parsed as a Uri. The scheme decides which data source reads it.
        return MediaItem.fromUri(videoUrl);
    }
}
