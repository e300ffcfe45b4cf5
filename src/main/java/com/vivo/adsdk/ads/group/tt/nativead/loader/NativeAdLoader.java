/*
 * Native ad loader that hands fetching to an InfoAdLoaderProxy and sits between it and the
 * caller's listener. The inner listener keeps the last loaded response in nativeResponse and
 * forwards every callback unchanged when the caller's listener is non-null.
 */
package com.vivo.adsdk.ads.group.tt.nativead.loader;

import android.content.Context;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.group.tt.base.AbstractTTNativeAd;
import com.vivo.adsdk.ads.group.tt.base.NativeAdParams;
import com.vivo.adsdk.ads.group.tt.nativead.NativeAdExtListener;
import com.vivo.adsdk.ads.group.tt.nativead.NativeResponseExt;

/**
 * 原生广告加载器
 */
public class NativeAdLoader extends AbstractTTNativeAd {

    private InfoAdLoaderProxy loader;
    private NativeAdExtListener listener;
    private NativeResponseExt nativeResponse;

    /**
     * Updates both the base class and the proxy; the info loader reads pstId only when a result is
     * delivered, so a call made before that delivery still affects the response.
     */
    @Override
    public void setPstId(String pstId) {
        super.setPstId(pstId);
        if (loader != null) {
            loader.setPstId(pstId);
        }
    }

    public NativeAdLoader(Context context, NativeAdParams params, NativeAdExtListener listener) {
        super(context, params, listener);
        this.listener = listener;
        // The proxy gets this wrapper rather than the caller's listener so the loaded response can
        // be captured first.
        loader = new InfoAdLoaderProxy(context, params, new NativeAdExtListener() {
            @Override
            public void onADLoaded(NativeResponseExt response) {
                // Stored before forwarding so the response is already set when the caller's
                // callback runs.
                nativeResponse = response;
                if (NativeAdLoader.this.listener != null) {
                    NativeAdLoader.this.listener.onADLoaded(response);
                }
            }

            @Override
            public void onClick(NativeResponseExt responseExt) {
                if (NativeAdLoader.this.listener != null) {
                    NativeAdLoader.this.listener.onClick(responseExt);
                }
            }

            @Override
            public void onCreativeClick(NativeResponseExt responseExt) {
                if (NativeAdLoader.this.listener != null) {
                    NativeAdLoader.this.listener.onCreativeClick(responseExt);
                }
            }

            @Override
            public void onDislikeSelect(int position, String reason, boolean wasClickEvent) {
                if (NativeAdLoader.this.listener != null) {
                    NativeAdLoader.this.listener.onDislikeSelect(position, reason, wasClickEvent);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (NativeAdLoader.this.listener != null) {
                    NativeAdLoader.this.listener.onNoAD(adError);
                }
            }

            @Override
            public void onShow(NativeResponseExt responseExt) {
                if (NativeAdLoader.this.listener != null) {
                    NativeAdLoader.this.listener.onShow(responseExt);
                }
            }
        });
    }

    @Override
    public void loadAd() {
        if (loader != null) {
            // The proxy ignores the true flag; each call starts a fresh fetch.
            loader.loadAd(true);
        }
    }
}
