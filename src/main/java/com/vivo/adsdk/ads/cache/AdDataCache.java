/*
 * Holds one process-wide set of ad data that callers share: an ad model, an ad view, cover, splash
 * and list bitmaps, raw material bytes, an opaque payload and two status flags. getInstance lazily
 * creates the single instance. Every field is then read and written only through plain getters and
 * setters, with no checks or clearing inside the class.
 */
package com.vivo.adsdk.ads.cache;

import android.graphics.Bitmap;

import com.vivo.adsdk.common.adview.BaseAdView;
import com.vivo.adsdk.common.model.ADModel;

import java.util.List;

public class AdDataCache {
    private Bitmap coverBitmap;
    private List<Bitmap> imageList;
    private Bitmap splashImage;
    /**
     * Volatile, so a change made on one thread is seen by readers on another; the other fields
     * have no such guarantee.
     */
    private volatile boolean loading;
    private ADModel adModel;
    private Object payload;
    private boolean ready;
    private byte[] materialBytes;
    private BaseAdView adView;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private AdDataCache() {
        adModel = null;
        adView = null;
        ready = false;
        loading = false;
    }

    public BaseAdView getAdView() {
        return adView;
    }

    public Bitmap getSplashImage() {
        return splashImage;
    }

    public void setAdView(BaseAdView adView) {
        this.adView = adView;
    }

    public void setCoverBitmap(Bitmap coverBitmap) {
        this.coverBitmap = coverBitmap;
    }

    public void setAdModel(ADModel adModel) {
        this.adModel = adModel;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setMaterialBytes(byte[] materialBytes) {
        this.materialBytes = materialBytes;
    }

    public void setSplashImage(Bitmap splashImage) {
        this.splashImage = splashImage;
    }

    public void setImageList(List<Bitmap> imageList) {
        this.imageList = imageList;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    /**
     * Volatile is what makes the double-checked locking in getInstance correct: without it,
     * another thread could see a non-null reference before construction had finished.
     */
    private static volatile AdDataCache instance;

    public static AdDataCache getInstance() {
        if (instance == null) {
            synchronized (AdDataCache.class) {
                if (instance == null) {
                    instance = new AdDataCache();
                }
            }
        }
        return instance;
    }

    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    public byte[] getMaterialBytes() {
        return materialBytes;
    }

    public Object getPayload() {
        return payload;
    }

    public List<Bitmap> getImageList() {
        return imageList;
    }

    public ADModel getAdModel() {
        return adModel;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isReady() {
        return ready;
    }
}
