/*
 * Combines three ad sources behind one IMagazineSelteTro so a caller drives them all through a
 * single object. The constructor builds the source list once and hooks each source to a shared
 * proxy listener, and after that the list never changes. Almost every call is forwarded to each
 * source in turn with the same arguments. The exceptions are setSelteTroListener, which only
 * stores the caller's listener, and isReachAdExposeMax, which only the preview source answers.
 * Results flow back from any source through the proxy to whichever listener is current at that
 * moment.
 */
package app.magazine.ad;

import android.content.Context;
import android.os.Bundle;

import com.vivo.magazine.service_module.ad.interfac.ISelteTroListener;
import com.vivo.magazine.service_module.ad.parcelable.AdInfoWrapper;
import com.vivo.magazine.service_module.ad.wallpaper.IMagazineSelteTro;

import java.util.ArrayList;
import java.util.List;

/**
 * Fans every IMagazineSelteTro call out to three ad sources in list order: LockSelteTro,
 * TextLockAdImpl, then the preview ad. Callers see one ad object and hold one listener.
 */
public class SelteTroManager implements IMagazineSelteTro{

    /**
     * The same instance as the last element of ads, kept separately so isReachAdExposeMax can ask
     * it directly.
     */
    private final IMagazineSelteTro lockAd;
    /**
     * Filled only in the constructor; its order is the order in which every forwarded call reaches
     * the sources.
     */
    private final List<IMagazineSelteTro> ads;
    /**
     * Null until setSelteTroListener is called, so onGotAd and onVideoLoaded from any source
     * before then are discarded by the proxy.
     */
    private ISelteTroListener listener;
    /**
     * Every source reports through this single proxy, so setSelteTroListener can replace the
     * outer listener later without touching the sources. onTriggerRequest from any source is
     * dropped here.
     */
    private final ISelteTroListener proxyListener = new ISelteTroListener() {
        @Override
        public void onTriggerRequest(String comeFrom) {
        }

        @Override
        public void onGotAd(AdInfoWrapper adInfoBean, String whereIsFrom) {
            // Read at delivery time, so a listener swapped in after a request was made still
            // receives that request's result.
            if (listener != null) {
                listener.onGotAd(adInfoBean, whereIsFrom);
            }
        }

        @Override
        public void onVideoLoaded(String whereIsFrom) {
            if (listener != null) {
                listener.onVideoLoaded(whereIsFrom);
            }
        }
    };

    /**
     * Creates all three sources with the same context; each source's own listener becomes the
     * proxy, never the caller's listener.
     */
    public SelteTroManager(Context context) {
        lockAd = new MagazineAdPreviewImpl(context);
        ads = new ArrayList<>();
        ads.add(new LockSelteTro(context));
        ads.add(new TextLockAdImpl(context));
        ads.add(lockAd);
        // Runs only after all three are in the list, so every source is hooked before the object
        // is returned.
        ads.forEach(this::attachListener);
    }

    private void attachListener(IMagazineSelteTro it) {
        it.setSelteTroListener(proxyListener);
    }

    @Override
    public void setSelteTroListener(ISelteTroListener listener) {
        // Only swaps the field; the sources keep reporting to the proxy, so no source needs
        // re-registering.
        this.listener = listener;
    }

    @Override
    public void requestAdInfo(Bundle bundle) {
        // Sources are called one after another with no exception handling, so a throw from one
        // source stops the call reaching the sources after it in the list.
        ads.forEach(ad -> dispatchRequestAdInfo(bundle, ad));
    }

    private static void dispatchRequestAdInfo(Bundle bundle, IMagazineSelteTro it) {
        it.requestAdInfo(bundle);
    }

    @Override
    public void onAdLoaded(String key, String path) {
        ads.forEach(ad -> dispatchAdLoaded(key, path, ad));
    }

    private static void dispatchAdLoaded(String key, String path, IMagazineSelteTro it) {
        it.onAdLoaded(key, path);
    }

    @Override
    public void onAdExposed(Bundle bundle) {
        ads.forEach(ad -> dispatchAdExposed(bundle, ad));
    }

    private static void dispatchAdExposed(Bundle bundle, IMagazineSelteTro ad) {
        ad.onAdExposed(bundle);
    }

    @Override
    public void onAdClicked(Bundle bundle) {
        ads.forEach(ad -> dispatchAdClicked(bundle, ad));
    }

    private static void dispatchAdClicked(Bundle bundle, IMagazineSelteTro ad) {
        ad.onAdClicked(bundle);
    }

    @Override
    public boolean isReachAdExposeMax() {
        // The other two sources' exposure limits are never consulted, so this answer reflects the
        // preview source alone.
        return lockAd.isReachAdExposeMax();
    }

    @Override
    public void onAdDropped(Bundle bundle) {
        ads.forEach(ad -> dispatchAdDropped(bundle, ad));
    }

    private static void dispatchAdDropped(Bundle bundle, IMagazineSelteTro ad) {
        ad.onAdDropped(bundle);
    }

    @Override
    public void onWallpaperExposed(Bundle bundle) {
        ads.forEach(ad -> dispatchWallpaperExposed(bundle, ad));
    }

    private static void dispatchWallpaperExposed(Bundle bundle, IMagazineSelteTro ad) {
        ad.onWallpaperExposed(bundle);
    }

    @Override
    public void onEnterPreview() {
        // Dispatch order follows list order, so the text ad always sees each event after
        // LockSelteTro and before the preview ad.
        ads.forEach(this::dispatchEnterPreview);
    }

    private void dispatchEnterPreview(IMagazineSelteTro ad) {
        ad.onEnterPreview();
    }

    @Override
    public void onExitPreview(String whereIsFrom) {
        ads.forEach(ad -> dispatchExitPreview(whereIsFrom, ad));
    }

    private static void dispatchExitPreview(String whereIsFrom, IMagazineSelteTro ad) {
        ad.onExitPreview(whereIsFrom);
    }

    @Override
    public void reportLockscreenAdShowFailed(int reason, int comeFrom) {
        // Both codes reach every source unchanged; each source decides for itself whether they
        // apply.
        ads.forEach(ad -> dispatchLockscreenAdShowFailed(reason, comeFrom, ad));
    }

    private static void dispatchLockscreenAdShowFailed(int reason, int comeFrom, IMagazineSelteTro ad) {
        ad.reportLockscreenAdShowFailed(reason, comeFrom);
    }

    @Override
    public void resetAdState(int lockType) {
        ads.forEach(ad -> dispatchResetAdState(lockType, ad));
    }

    private static void dispatchResetAdState(int lockType, IMagazineSelteTro ad) {
        ad.resetAdState(lockType);
    }

    @Override
    public void updateWallpaperSize(int previewSize, int lockSize, int defaultSize) {
        // All three sizes go to every source, and each source picks the size it uses.
        ads.forEach(ad -> dispatchWallpaperSize(previewSize, lockSize, defaultSize, ad));
    }

    private static void dispatchWallpaperSize(int previewSize, int lockSize, int defaultSize, IMagazineSelteTro ad) {
        ad.updateWallpaperSize(previewSize, lockSize, defaultSize);
    }

    @Override
    public void onConfigChanged() {
        ads.forEach(ad -> dispatchConfigChanged(ad));
    }

    private static void dispatchConfigChanged(IMagazineSelteTro ad) {
        ad.onConfigChanged();
    }

    @Override
    public void clearAndGetNewAdCacheIfNeed() {
        ads.forEach(SelteTroManager::dispatchClearAndGetNewAdCacheIfNeed);
    }

    private static void dispatchClearAndGetNewAdCacheIfNeed(IMagazineSelteTro ad) {
        ad.clearAndGetNewAdCacheIfNeed();
    }

    @Override
    public void checkRequestIfNeeded(Bundle bundle) {
        // The same bundle instance is handed to each source in turn.
        ads.forEach(ad -> dispatchCheckRequest(bundle, ad));
    }

    private static void dispatchCheckRequest(Bundle bundle, IMagazineSelteTro it) {
        it.checkRequestIfNeeded(bundle);
    }
}
