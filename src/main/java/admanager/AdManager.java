/*
 * Two maps share one key per slot: ads holds the FlowAdInfo and cache holds the item the adapter
 * built from it. Both are written together only when the adapter returns an item, and both are
 * removed together, so a key is in both maps or in neither. A later answer for the same page and
 * position overwrites the earlier one.
 */
package admanager;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.lockscreen.LockScreenAD;
import com.vivo.adsdk.ads.lockscreen.LockScreenADInfo;
import com.vivo.adsdk.ads.lockscreen.LockScreenADListener;
import com.vivo.adsdk.ads.lockscreen.LockScreenAdSettings;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.AdRequest;
import com.vivo.base_library.beans.FlowAdInfo;
import com.vivo.base_library.beans.interfaces.AdInfoAdapter;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThemeConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.ads.VivoAdSdkInstance;

/**
 * The feed's ads: requestAd asks the ad SDK for one ad of the request's position id (as the
 * preview's ad loader asks it), and the ad it answers is kept, turned into a feed item by the
 * fragment's AdInfoAdapter, under the request's page and position until getCachedAd hands it out
 * or removeAd drops it (a disliked ad). An answer of "no ad" keeps nothing.
 */
public class AdManager {
    private static final String TAG = "FlowAdManager";

    private final AdInfoAdapter adapter;
    /**
     * Adapted feed items, by slot key.
     */
    private final Map<String, Object> cache = new ConcurrentHashMap<>();
    /**
     * The source ad infos under the same keys, so removeAd can find a slot from the ad object.
     */
    private final Map<String, FlowAdInfo> ads = new ConcurrentHashMap<>();

    public AdManager(AdInfoAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * For example, page 2 and position 5 give the key "2_5".
     */
    private static String key(AdRequest request) {
        return request.getPage() + "_" + request.getAdPosition();
    }

    /**
     * Empties the slot in both maps. The result is null when no ad has arrived yet or it was
     * already handed out or removed, so each ad is handed out at most once.
     */
    public Object getCachedAd(AdRequest request) {
        String key = key(request);
        ads.remove(key);
        return cache.remove(key);
    }

    public void removeAd(FlowAdInfo adInfo) {
        // The iterator's own remove lets entries be dropped while looping. The match is by
        // identity (==), so only the stored instance counts, not an equal copy, and every slot
        // holding it is cleared.
        Iterator<Map.Entry<String, FlowAdInfo>> it = ads.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, FlowAdInfo> entry = it.next();
            if (entry.getValue() == adInfo) {
                cache.remove(entry.getKey());
                it.remove();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void requestAd(final AdRequest request) {
        // Without an adapter no feed item could be built, so no request is sent.
        if (adapter == null) {
            return;
        }
        VivoAdSdkInstance.getInstance().init(AppContextHolder.getApplication(), "FlowAdRequest");
        LockScreenAdSettings settings = new LockScreenAdSettings(ThemeConstants.appKey, request.getAdPositionId());
        settings.setAllowMobileNetDownload(true);
        // A one-element array lets the listener reach the ad object built in the same expression;
        // it is filled before loadAD runs.
        final LockScreenAD[] ad = new LockScreenAD[1];
        ad[0] = new LockScreenAD(AppContextHolder.getApplication(), settings, new LockScreenADListener() {
            @Override
            public void onADError(int errorCode) {
                LogUtils2.info(TAG, "ad error " + errorCode + " for " + key(request));
            }

            @Override
            public void onADLoaded() {
                // Only the first ad of the answer is used; a null or empty list keeps nothing.
                List<LockScreenADInfo> infos = ad[0].getLockScreenAd(request.getAdPosition(), true, false);
                if (infos == null || infos.isEmpty() || infos.get(0) == null) {
                    LogUtils2.info(TAG, "no ad for " + key(request));
                    return;
                }
                FlowAdInfo adInfo = toFlowAdInfo(infos.get(0), request);
                Object item = adapter.adapt(adInfo);
                if (item != null) {
                    ads.put(key(request), adInfo);
                    cache.put(key(request), item);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils2.info(TAG, "no ad for " + key(request) + ": " + adError);
            }

            @Override
            public void onMixSortResult(boolean isSuccess, List<ADModel> list, String exitReqId) {
            }

            @Override
            public void onVideoLoaded(ADModel model) {
            }
        });
        try {
            // A thrown exception is only logged, and nothing is cached for this request.
            ad[0].loadAD(1, new HashMap<>(), new HashMap<>());
        } catch (Exception e) {
            LogUtils2.errorWithThrowable(TAG, "requestAd", e);
        }
    }

    private static FlowAdInfo toFlowAdInfo(LockScreenADInfo info, AdRequest request) {
        FlowAdInfo adInfo = new FlowAdInfo();
        adInfo.setADModel(info.getAdModel());
        adInfo.setPage(request.getPage());
        adInfo.setAdPosition(request.getAdPosition());
        adInfo.setPositionId(request.getAdPositionId());
        adInfo.setUUId(info.getADId());
        adInfo.setToken(info.getToken());
        adInfo.setLinkUrl(info.getLinkUrl());
        adInfo.setAdText(info.getMataterialTitle());
        // A null or empty deeplink makes a plain link ad; any other value makes a deeplink ad,
        // which AdActionTracker tries to open before the link page.
        adInfo.setAdStyle(info.getDeepLink() == null || info.getDeepLink().isEmpty()
                ? FlowAdInfo.AD_STYLE_URL : FlowAdInfo.AD_DEEPLINK);
        return adInfo;
    }
}
