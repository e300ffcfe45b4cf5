/*
 * Runs the text-link lock-screen ad: it counts wallpaper exposures, decides when to load a text ad
 * from the ad SDK, and hands a cached ad to the listener at the right wallpaper position. A
 * wallpaper exposure, or an ad exposure with a nonzero key id, passes a 30-second throttle and
 * preCheck, then clears stale cache entries, possibly starts a request, and tries an insert. The
 * SDK callback replaces the cache and retries the insert. A text-link exposure records the
 * position and count in MagazineAdConfig and removes the shown ad from the cache. Positions are
 * computed from counters persisted in MagazineAdConfig, which both paths read and update.
 */
package app.magazine.ad;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.info.InfoAd;
import com.vivo.adsdk.ads.info.InfoAdListener;
import com.vivo.adsdk.ads.info.InfoAdResponse;
import com.vivo.adsdk.ads.info.InfoAdSettings;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThemeConstants;
import com.vivo.base_library.utils.UuidUtils;
import com.vivo.magazine.service_module.ad.MagazineAdConfig;
import com.vivo.magazine.service_module.ad.parcelable.AdInfoWrapper;
import com.vivo.magazine.service_module.ad.parcelable.AdPosition;
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.convert.AdInfoConverter;
import ad.convert.AdUtils;
import ad.convert.TextAdReporter;
import app.ads.VivoAdSdkInstance;

public class TextLockAdImpl extends MagazineSelteTroBase {

    /**
     * Holds AdInfoWrapper objects; only index 0 is ever offered for insertion. The copy-on-write
     * list lets the SDK callback replace entries while other paths iterate.
     */
    private final CopyOnWriteArrayList cachedAds = new CopyOnWriteArrayList();
    private InfoAd loadingAd;

    /**
     * Elapsed-realtime start of the in-flight SDK request, or 0 when none is running; volatile
     * because the SDK listener writes it.
     */
    private volatile long requestStartTime = 0;

    private final TextAdReporter reporter = new TextAdReporter();

    public TextLockAdImpl(Context context) {
        super(context);
    }

    @Override
    public int getAdType() {
        return 2;
    }

    /**
     * Each gate that fails logs a message and returns false; all but the first two also send their
     * own code to reporter. The gates run in a fixed order: application present, permission, crowd
     * flag, autoplay, then exposure limit.
     */
    private boolean preCheck() {
        if (AppContextHolder.getApplication() == null) {
            LogUtils2.info("MagazineAdTextLockImpl", "adPreCheck magazine sdk application is null, no need try ad.");
            return false;
        }

        if (!hasPermission()) {
            LogUtils2.info("MagazineAdTextLockImpl", "adPreCheck magazine not hava permission, no need try ad.");
            return false;
        }

        // Continues only when isLockTextAdCrowdInvalid returns true, exactly as the negation
        // reads.
        if (!MagazineAdConfig.getInstance().isLockTextAdCrowdInvalid()) {
            LogUtils2.info("MagazineAdTextLockImpl", "adPreCheck magazine lock text ad crowd invalid, no need try ad.");
            reporter.reportNotRequest("2");
            return false;
        }

        if (!ServiceSettings.getInstance().isAutoPlayEnabled()) {
            LogUtils2.info("MagazineAdTextLockImpl", "adPreCheck magazine autoplay not enabled, no need try ad.");
            reporter.reportNotRequest("7");
            return false;
        }

        final int lockTextAdExposedCount = MagazineAdConfig.getInstance().getLockTextAdExposedCount();
        final int lockTextAdMaxCount = MagazineAdConfig.getInstance().getLockTextAdMaxCount();
        LogUtils2.debug("MagazineAdTextLockImpl", "adPreCheck: " +
                ",exposedCount:" + lockTextAdExposedCount +
                ",maxExposedCount:" + lockTextAdMaxCount
        );
        // Stops once the exposed count reaches the configured maximum; a maximum of 0 blocks every
        // request and insert.
        if (lockTextAdExposedCount >= lockTextAdMaxCount) {
            LogUtils2.info("MagazineAdTextLockImpl", "ad already exposed max count, no need try ad.");
            reporter.reportNotRequest("3");
            return false;
        }

        return true;
    }

    @Override
    public void onWallpaperExposed(Bundle bundle) {
        // Only exposures tagged class_loader are handled; the bundle must be non-null or getString
        // throws.
        if (!"class_loader".equals(bundle.getString("come_from"))) {
            return;
        }
        lockSize = bundle.getInt("wallpaper_size", 0);
        LogUtils2.debug("MagazineAdTextLockImpl", "onWallpaperExposed: " +
                ",mLockWallpaperSize:" + lockSize
        );

        // The counter is bumped before the throttle check, so exposures inside the 30-second
        // window still advance the insert position even though they trigger no request or insert.
        MagazineAdConfig.getInstance().incrementLockTextWallpaperExposedCount();

        // lastWallpaperExposeTime starts at 0, so the first exposure passes unless the device
        // booted less than 30 s ago.
        if (Math.abs(SystemClock.elapsedRealtime() - lastWallpaperExposeTime) < 30 * DateUtils.SECOND_IN_MILLIS) {
            LogUtils2.debug("MagazineAdTextLockImpl", "onWallpaperExposed less than 30s.");
            reporter.reportNotRequest("1");
            return;
        }
        // Updated only when the throttle passes, so the window is measured from the last exposure
        // that was actually processed.
        lastWallpaperExposeTime = SystemClock.elapsedRealtime();

        // Clearing comes first so neither step sees expired entries; the insert uses whatever is
        // cached now, and a request started here inserts later from its callback.
        if (preCheck()) {
            clearInvalidAds();
            tryRequestAd();
            tryInsertAd();
        }
    }

    private boolean hasValidCache() {
        if (ListUtils.isEmpty(cachedAds)) {
            return false;
        }
        // Only the first entry's age decides; Math.abs also treats a timestamp in the future
        // within six hours as valid.
        final AdInfoWrapper adInfoWrapper = (AdInfoWrapper) ListUtils.getItemAt(cachedAds, 0);
        if (adInfoWrapper == null) {
            return false;
        }
        // cached ads stay valid for six hours
        return (Math.abs(System.currentTimeMillis() - adInfoWrapper.timeMillis) <= 21600000L);
    }

    private void clearInvalidAds() {
        if (ListUtils.isEmpty(cachedAds)) {
            return;
        }

        // Walks backwards so removing the current index does not shift entries not yet visited.
        for (int i = cachedAds.size() - 1; i >= 0; --i) {
            try {
                final AdInfoWrapper adInfoBean = (AdInfoWrapper) cachedAds.get(i);
                if (adInfoBean == null) {
                    cachedAds.remove(i);
                } else {
                    boolean shouldRemove = false;
                    String removeMsg = "";

                    // Each later check overwrites removeMsg, so the log shows only the last
                    // matching reason.
                    if (Math.abs(System.currentTimeMillis() - adInfoBean.timeMillis) > 21600000L) {
                        shouldRemove = true;
                        removeMsg = "System.currentTimeMillis() - adInfoBean.timeStamp) > SIX_HOUR";
                    }
                    if (ListUtils.isEmpty(adInfoBean.infos)) {
                        shouldRemove = true;
                        removeMsg = " ListUtils.isListEmpty(adInfoBean.adInfos)";
                    } else {
                        final ADModel adModel = adInfoBean.infos.get(0).mADModel;

                        // The validity-period check is skipped when the model is null or has no
                        // interval list, so such entries are judged only by age and content.
                        if (adModel != null && !ListUtils.isEmpty(adModel.getADIntervalList())) {
                            if (!adModel.isWithinValidityPeriod()) {
                                shouldRemove = true;
                                removeMsg = " isWithinValidityPeriod";
                            }
                        }
                    }

                    LogUtils2.info("MagazineAdTextLockImpl", "tryClearInvalidAdInfo: " +
                            ",shouldRemove:" + shouldRemove +
                            ",removeMsg:" + removeMsg +
                            ",adInfoBean:" + adInfoBean
                    );

                    if (shouldRemove) {
                        // Removes by object, which takes out the first equal element in the list.
                        cachedAds.remove(adInfoBean);
                    }
                }
            } catch (Exception e) {
                LogUtils2.error("MagazineAdTextLockImpl", "tryClearInvalidAdInfo :e " + e);
            }
        }

        LogUtils2.info("MagazineAdTextLockImpl", "tryClearInvalidAdInfo : " +
                ",current cache size:" + cachedAds.size()
        );
    }

    private void tryInsertAd() {
        final int lockTextAdFirstAdPosition = MagazineAdConfig.getInstance().getLockTextAdFirstAdPosition();
        final int lockTextAdInterval = MagazineAdConfig.getInstance().getLockTextAdInterval();
        final int lockWallpaperExposedCount = MagazineAdConfig.getInstance().getLockTextWallpaperExposedCount();
        int lockTextAdLastExposeIndex = MagazineAdConfig.getInstance().getLockTextAdLastExposeIndex();
        // After the first position has passed, the gap between inserts becomes interval + 1
        // exposures. Example: first position 3, interval 5, last expose index 8: at count 13,
        // target is 6 and 13 − 8 = 5 ≥ 5, so the ad is offered.
        final int targetPosition = (lockWallpaperExposedCount > lockTextAdFirstAdPosition ?
                lockTextAdInterval + 1 : lockTextAdFirstAdPosition);
        final boolean result = (lockWallpaperExposedCount - lockTextAdLastExposeIndex) >= targetPosition - 1;
        LogUtils2.info("MagazineAdTextLockImpl", "tryInsertAd:" +
                ",lockWallpaperExposedCount:" + lockWallpaperExposedCount +
                ",result:" + result +
                ",lockTextAdFirstPosition:" + lockTextAdFirstAdPosition +
                ",lockTextAdInterval:" + lockTextAdInterval +
                ",lockTextAdLastExposeIndex:" + lockTextAdLastExposeIndex +
                ",mCurrentIndex:" + currentIndex
        );
        if (result) {
            // The ad is offered but not removed; it leaves the cache only when onAdExposed reports
            // it shown, so it can be offered again until then.
            final AdInfoWrapper adInfoWrapper = (AdInfoWrapper) ListUtils.getItemAt(cachedAds, 0);
            if (adInfoWrapper != null && !ListUtils.isEmpty(adInfoWrapper.infos)) {
                // Writes the position into the cached object itself, so a later offer of the same
                // wrapper overwrites it.
                adInfoWrapper.pos = new AdPosition(
                        MagazineAdConfig.getInstance().getLockTextAdPositionId(),
                        0,
                        0,
                        currentIndex,
                        0
                );

                adListener.onGotAd(adInfoWrapper, "class_loader_text_link");
            } else {
                LogUtils2.info("MagazineAdTextLockImpl", "tryInsertAd not have valid ad info.");
            }
        } else {
            LogUtils2.info("MagazineAdTextLockImpl", "tryInsertAd not in target position.");
        }
    }

    private void tryRequestAd() {
        if (AppContextHolder.getApplication() == null) {
            return;
        }

        if (hasValidCache()) {
            LogUtils2.info("MagazineAdTextLockImpl", "tryRequestAd has valid cache.");
            reporter.reportNotRequest("5");
            return;
        }

        // A request counts as in flight for at most two minutes; if neither callback clears
        // requestStartTime, a new request may start after that.
        if (requestStartTime != 0 && (SystemClock.elapsedRealtime() - requestStartTime) < 2 * DateUtils.MINUTE_IN_MILLIS) {
            LogUtils2.info("MagazineAdTextLockImpl", "tryRequestAd is requesting.");
            return;
        }

        final int lockTextAdRequestFailedCount = MagazineAdConfig.getInstance().getLockTextAdRequestFailedCount();
        // The failure count lives in MagazineAdConfig and is never reset in this class, so three
        // failures stop all further requests from here.
        if (lockTextAdRequestFailedCount >= 3) {
            LogUtils2.info("MagazineAdTextLockImpl", "tryRequestAd lockTextAdRequestFailedCount >= 3.");
            reporter.reportNotRequest("6");
            return;
        }

        final int lockTextAdFirstAdPosition = MagazineAdConfig.getInstance().getLockTextAdFirstAdPosition();
        final int lockTextAdInterval = MagazineAdConfig.getInstance().getLockTextAdInterval();
        final int lockWallpaperExposedCount = MagazineAdConfig.getInstance().getLockTextWallpaperExposedCount();
        int lockTextAdLastExposeIndex = MagazineAdConfig.getInstance().getLockTextAdLastExposeIndex();
        // request one wallpaper ahead of the insert position
        final int targetPosition = (lockWallpaperExposedCount > lockTextAdFirstAdPosition ?
                lockTextAdInterval + 1 : lockTextAdFirstAdPosition) - 2;
        final boolean result = (lockWallpaperExposedCount - lockTextAdLastExposeIndex) >= targetPosition;
        LogUtils2.info("MagazineAdTextLockImpl", "tryRequestAd:" +
                ",lockWallpaperExposedCount:" + lockWallpaperExposedCount +
                ",result:" + result +
                ",lockTextAdFirstPosition:" + lockTextAdFirstAdPosition +
                ",lockTextAdInterval:" + lockTextAdInterval +
                ",lockTextAdLastExposeIndex:" + lockTextAdLastExposeIndex +
                ",mCurrentIndex:" + currentIndex
        );
        if (result) {
            LogUtils2.info("MagazineAdTextLockImpl", "tryRequestAd load ad. " + MagazineAdConfig.getInstance().getLockTextAdPositionId());

            // Set before loadAd so that re-entry during the load hits the two-minute guard.
            requestStartTime = SystemClock.elapsedRealtime();

            // One id links the request report, the return report and the converted wrappers.
            final String uuid = UuidUtils.createRandomUuid();

            VivoAdSdkInstance.getInstance().init(AppContextHolder.getApplication(), "MagazineAdTextLockImpl.tryRequestAd");

            final InfoAdSettings settings = new InfoAdSettings(ThemeConstants.appKey, MagazineAdConfig.getInstance().getLockTextAdPositionId());
            settings.setMaxLoadTime(0);

            loadingAd = new InfoAd(AppContextHolder.getApplication(), settings, new InfoAdListener() {
                @Override
                public void onADLoaded(InfoAdResponse infoAdResponse) {
                    // Cleared before the null check, so a null response ends the request without
                    // adding to the failure count.
                    requestStartTime = 0;
                    if (infoAdResponse == null) {
                        LogUtils2.info("MagazineAdTextLockImpl", "tryRequestAd infoAdResponse == null.");
                        return;
                    }
                    final List<AdInfoWrapper> adInfoBeanList = AdInfoConverter.convertAdModels(infoAdResponse.getAdModels(), "class_loader_text_link", uuid, infoAdResponse);
                    LogUtils2.info("MagazineAdTextLockImpl", "tryRequestAd onADLoaded: " +
                            ",adInfoBeanList:" + adInfoBeanList
                    );

                    if (ListUtils.isEmpty(adInfoBeanList)) {
                        // An empty conversion counts as a failure, just like onNoAD.
                        MagazineAdConfig.getInstance().incrementLockTextAdRequestFailedCount();
                        return;
                    }

                    reporter.reportAdReturn(uuid, MagazineAdConfig.getInstance().getLockTextAdPositionId(), ReportDataConverter.getInstance().getReportIds(infoAdResponse.getAdModels(), it -> it != null ? it.getAdUUID() : ""));

                    // A successful load replaces the whole cache rather than adding to it.
                    cachedAds.clear();
                    cachedAds.addAll(adInfoBeanList);

                    LogUtils2.info("MagazineAdTextLockImpl", "tryRequestAd onADLoaded: " +
                            ",current cache size:" + cachedAds.size()
                    );

                    // The gates are re-checked because time has passed since the request;
                    // tryRequestAd is not called here, so a load never starts another load.
                    if (preCheck()) {
                        clearInvalidAds();
                        tryInsertAd();
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    LogUtils2.debug("MagazineAdTextLockImpl", "tryRequestAd onNoAD: ,adError:" + adError);
                    MagazineAdConfig.getInstance().incrementLockTextAdRequestFailedCount();
                    requestStartTime = 0;
                }
            });

            loadingAd.loadAd();

            reporter.reportRequestAdSdk(uuid, MagazineAdConfig.getInstance().getLockTextAdPositionId());
            reporter.reportNotRequest("8");
        } else {
            LogUtils2.info("MagazineAdTextLockImpl", "tryRequestAd not in target position.");
            reporter.reportNotRequest("4");
        }
    }

    @Override
    public void resetAdState(int lockType) {

    }

    /**
     * Starts at 0 and blocks repeated exposure reports carrying the same text-link key id.
     */
    private int lastTextLinkKeyId;
    /**
     * Elapsed-realtime millis shared by both exposure paths for the 30-second throttle.
     */
    private long lastWallpaperExposeTime;

    @Override
    public void onAdExposed(Bundle bundle) {
        if (!"class_loader".equals(AdUtils.getComeFrom(bundle))) {
            return;
        }

        LogUtils2.info("MagazineAdTextLockImpl", "onAdExposed: " +
                ",adInfo:" + bundle
        );

        // A nonzero ad key id is handled like a wallpaper exposure, running the same counter,
        // throttle and request pipeline.
        if (AdUtils.getAdKeyIdWithDefault(bundle, 0) != 0) {
            MagazineAdConfig.getInstance().incrementLockTextWallpaperExposedCount();

            // Reads the shared timestamp but does not set it, so this path alone never moves the
            // throttle window.
            if (Math.abs(SystemClock.elapsedRealtime() - lastWallpaperExposeTime) < 30 * DateUtils.SECOND_IN_MILLIS) {
                LogUtils2.debug("MagazineAdTextLockImpl", "onWallpaperExposed less than 30s.");
                return;
            }

            if (preCheck()) {
                clearInvalidAds();
                tryRequestAd();
                tryInsertAd();
            }
            return;
        }

        final String textLinkAdId = AdUtils.getTextLinkAdId(bundle);
        if (TextUtils.isEmpty(textLinkAdId)) {
            return;
        }
        final int textLinkKeyId = AdUtils.getTextLinkAdKeyId(bundle);
        if (textLinkKeyId == lastTextLinkKeyId) {
            return;
        }
        lastTextLinkKeyId = textLinkKeyId;

        final int lockWallpaperExposedCount = MagazineAdConfig.getInstance().getLockTextWallpaperExposedCount();

        LogUtils2.info("MagazineAdTextLockImpl", "onAdExposed: " +
                ",mLastTextLinkAdKeyId:" + lastTextLinkKeyId +
                ",textLinkAdId:" + textLinkAdId +
                ",lockWallpaperExposedCount:" + lockWallpaperExposedCount
        );

        // Marks the next exposure as the ad's slot. Example: count 7 sets the index to 8, so 8 − 8
        // = 0 at the next wallpaper, and with interval 5 no new insert happens until count 13.
        MagazineAdConfig.getInstance().setLockTextAdLastExposeIndex(lockWallpaperExposedCount + 1);
        MagazineAdConfig.getInstance().incrementLockTextAdExposedCount();

        // Searches from the end and stops at the first entry matching both id and key id, so at
        // most one entry is removed; every element must be an AdInfoWrapper or the cast throws.
        for (int i = cachedAds.size() - 1; i >= 0; --i) {
            if (textLinkAdId.equals(((AdInfoWrapper) cachedAds.get(i)).getAdId()) &&
                    textLinkKeyId == ((AdInfoWrapper) cachedAds.get(i)).getAdKeyId()) {
                LogUtils2.info("MagazineAdTextLockImpl", "onAdExposed remove: " +
                        ",textLinkAdId:" + textLinkAdId +
                        ",textLinkAdKeyId:" + textLinkKeyId +
                        ",mCacheAdInfo:" + cachedAds.get(i)
                );

                cachedAds.remove(i);
                break;
            }
        }
    }

    @Override
    public void onAdClicked(Bundle bundle) {

    }

    @Override
    public void onAdDropped(Bundle bundle) {

    }

    @Override
    public void onAdLoaded(String key, String filePath) {

    }

    @Override
    public void clearAndGetNewAdCacheIfNeed() {
        super.clearAndGetNewAdCacheIfNeed();
    }
}
