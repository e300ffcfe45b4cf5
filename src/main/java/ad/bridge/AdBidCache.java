package ad.bridge;

import com.vivo.adsdk.ads.config.MediaConfig;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.base_library.AppContextHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;

import adsdk.AdSdkInitListener;
import feed.bidding.nativead.NativeAd;

/**
 * The third-party ad SDKs' keeper: starts each SDK that the caller's type bits allow, with the
 * app id that the ad configuration lists for it.
 */
public class AdBidCache {

    /**
     * The type the ad configuration's third-party app ids give the Pangle SDK, the one that
     * TtAdBridge reports its tokens under.
     */
    private static final int TT_APP_ID_TYPE = 2;

    private static volatile AdBidCache instance;

    /** Preloaded third-party ads by code id and preload key; a loader's read takes the ad out. */
    private final Map<String, NativeAd> preloadAds = new HashMap<>();

    private AdBidCache() {
    }

    public static AdBidCache getInstance() {
        if (instance == null) {
            synchronized (AdBidCache.class) {
                if (instance == null) {
                    instance = new AdBidCache();
                }
            }
        }
        return instance;
    }

    /**
     * Without an ad configuration no SDK can start and the listener hears onNetConfigException;
     * otherwise TtAdBridge starts the Pangle SDK when bit 1 of sdkType is set and answers the
     * listener by SDK.
     */
    public void initSdk(int screenMode, int sdkType, AdSdkInitListener listener) {
        MediaConfig mediaConfig = VivoADSdkConfig.getInstance().getMediaConfig();
        if (mediaConfig == null) {
            if (listener != null) {
                listener.onNetConfigException();
            }
            return;
        }
        TtAdBridge.init(AppContextHolder.getApplication(), mediaConfig.getAppId(TT_APP_ID_TYPE), screenMode,
                null, sdkType, listener);
    }

    /**
     * The bid info for an ad position: the third-party SDK's bidding tokens for it, gathered by
     * TtAdBridge, under "thirdToken" as the JSON array of their ext entries; null when the
     * position is empty or no SDK gave an entry.
     */
    public Map<String, String> getBidInfo(String positionId) {
        if (positionId == null || positionId.isEmpty()) {
            return null;
        }
        JSONArray extArray = new JSONArray();
        TtAdBridge.getBiddingTokens(positionId, UUID.randomUUID().toString(), extArray);
        if (extArray.length() == 0) {
            return null;
        }
        Map<String, String> bidInfo = new HashMap<>(1);
        bidInfo.put("thirdToken", extArray.toString());
        return bidInfo;
    }

    /**
     * Takes out the ad preloaded for this code id and preload key, or null when there is none (the
     * loader then requests one from its SDK).
     */
    public synchronized NativeAd getPreloadAd(String codeId, String preloadKey) {
        return preloadAds.remove(codeId + "_" + preloadKey);
    }
}
